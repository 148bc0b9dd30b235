/*
 * Opens the list for entry 101 of type 10002, taps its rows and checks the pages, which show HTML
 * loaded through loadDataWithBaseURL. It covers a detail page with a downloaded image, a content
 * page without a comment bar, and a detail page whose image host never answers. It also covers
 * skipToTemplate to a missing id, and to a detail page while the server is down followed by a
 * reload. next builds the started page and waits until its HTML is loaded or the click-to-load
 * view shows.
 */
package net.dravator.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.ServerSocket;
import java.util.regex.Pattern;

import net.dravator.ServerTestCase;
import net.dravator.d0400.R;
import net.dravator.main.activity.*;
import net.dravator.main.common.TemplateLogic;
import net.dravator.stubs.NewsServer;
import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.bean.ShowLinkedModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class NewsDetailTest extends ServerTestCase {

	/**
	 * The list page that openList builds and next reads started intents from.
	 */
	private FragmentActivity list;

	private static ShowLinkedModel entry(int id, String type) {
		return new Gson().fromJson("{linkedDataId:" + id + ",showModuleType:'" + type + "'}", ShowLinkedModel.class);
	}

	private ListView openList() {
		list = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("data", entry(101, "10002"))).setup().get();
		var rows = (ListView) list.findViewById(R.id.mListView);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		return rows;
	}

	/** The started page, once loaded or failed. */
	private <T extends Activity> T next(Class<T> cls) {
		var intent = shadowOf(list).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		var page = Robolectric.buildActivity(cls, intent).setup().get();
		// A page ends either with HTML loaded or with tvClickLoad shown after a failed load.
		waitUntil(() -> html(page) != null || page.findViewById(R.id.tvClickLoad).isShown());
		return page;
	}

	private static String html(Activity page) {
		var data = shadowOf((WebView) page.findViewById(R.id.localWebView)).getLastLoadDataWithBaseURL();
		return data == null ? null : data.data;
	}

	@Test
	public void tappedNewsRowsShowTheirPages() throws Exception {
		var rows = openList();
		rows.performItemClick(null, 0, 0);
		var detail = next(NewsDetailActivity.class);
		var html = html(detail);
		assertTrue(html, html.contains("<body data-module=\"2\">\n<h1>要闻新闻一</h1>\n<p class=\"info\">2026-12-20 08:00 本站</p>"));
		// The body's image points to a local file, whose path is kept for the later checks.
		var img = Pattern.compile("<div><p><img src=\"file://(/[^\"]+)\"></p><p>要闻新闻一的正文。</p></div>").matcher(html);
		assertTrue(html, img.find());
		var web = (WebView) detail.findViewById(R.id.localWebView);
		// After the HTML load, the page loads a script URL naming that file with "#1"; the file
		// has the same length as the served image.
		waitUntil(() -> ("" + shadowOf(web).getLastLoadedUrl()).contains("'file://" + img.group(1) + "#1'"));
		assertEquals(new File("stubs/data/img/n2.png").length(), new File(img.group(1)).length());
		// Progress 100 hides the loading layout.
		web.getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(detail.findViewById(R.id.frameLoadLayout).isShown());
		assertEquals("2", ((TextView) detail.findViewById(R.id.btnRight)).getText());

		rows.performItemClick(null, 1, 0);
		var content = next(NewsContentActivity.class);
		assertTrue(html(content).contains("<h1>要闻新闻二</h1>"));
		// The content page for the second row keeps its comment bar hidden.
		assertFalse(content.findViewById(R.id.rlCommentBarLayout).isShown());

		// ServerSocket(0) takes a free port; connections reach its backlog but no reply comes, yet
		// the page still shows its body text.
		try (var stalled = new ServerSocket(0)) { // an image host that takes the connection and never answers
			var news = (JsonObject) ReflectionHelpers.getStaticField(NewsServer.class, "db");
			// Edits the first news item's image URL in the server's static JSON store, which each
			// test starts afresh.
			news.getAsJsonArray("news").get(0).getAsJsonObject().addProperty("imgUrl", "http://127.0.0.1:" + stalled.getLocalPort() + "/n.png");
			rows.performItemClick(null, 0, 0);
			assertTrue(html(next(NewsDetailActivity.class)).contains("要闻新闻一的正文"));
		}
	}

	@Test
	public void moduleEntriesMissingIdAndReload() {
		openList();
		TemplateLogic.skipToTemplate(list, entry(999, "11002"), 1);
		// A missing id leaves the content page without HTML, so it shows click-to-load.
		assertNull(html(next(NewsContentActivity.class)));

		// With the server stopped, the detail page fails; once the server is back, clicking the
		// loading layout reloads the page.
		NewsServer.stop();
		TemplateLogic.skipToTemplate(list, entry(107, "11001"), 1);
		var page = next(NewsDetailActivity.class);
		assertNull(html(page));
		NewsServer.start();
		page.findViewById(R.id.frameLoadLayout).performClick();
		waitUntil(() -> html(page) != null);
		assertTrue(html(page), html(page).contains("2026-12-01 08:00 专题部</p>\n<div><h3>年终专题</h3>"));
	}
}
