/*
 * Drives the home screen's template routing against the running server. One test asks
 * TemplateLogic.skipToTemplate about every entry of the server's Jiugongge list, both as an
 * embedded fragment (mode 2) and as a started screen (mode 1). The other test taps the left menu
 * and news rows as a user would. The helpers share one idea of a ready screen: start builds an
 * activity from an intent and waits until shows finds content in its window, and content waits
 * until the content frame's list has laid out a given number of rows.
 */
package net.dravator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import net.dravator.ServerTestCase;
import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TemplateRoutingTest extends ServerTestCase {

	/** A list with laid-out rows, a photo page or a loaded web view under v. */
	static boolean shows(View v) {
		boolean rows = v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() != null || shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null
				: v instanceof AdapterView && ((ViewGroup) v).getChildCount() > 0 || v instanceof ImageView && v.getParent() instanceof ViewPager;
		// Children are searched depth first, and only until one of them matches.
		for (int i = 0; !rows && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			rows = shows(((ViewGroup) v).getChildAt(i));
		}
		// isShown is tested at every level of the recursion, so content under a hidden ancestor
		// never counts.
		return rows && v.isShown();
	}

	/** Starts the screen the intent names; its view once it shows its page. */
	static View start(Intent i) throws Exception {
		// The activity class comes from the intent's component by reflection, so this one helper
		// can start whatever screen skipToTemplate or a tap chose; setup runs it through to
		// visible.
		View screen = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get()
				.getWindow().getDecorView();
		// A screen with no list, photo or web page counts as ready once the logged-in user's name
		// appears on it.
		waitUntil(() -> shows(screen) || texts(screen).contains("zhangsan"));
		return screen;
	}

	/** The content's list with n rows shown. */
	static AdapterView<?> content(FragmentHomeActivity home, int n) {
		// Runs the pending replace first, so the list found is the new fragment's and not the one
		// it replaced.
		home.getSupportFragmentManager().executePendingTransactions();
		AdapterView<?> a = (AdapterView<?>) home.findViewById(R.id.contentFrame).findViewById(R.id.mListView);
		waitUntil(() -> a.getChildCount() == n);
		return a;
	}

	static void tap(AdapterView<?> a, String title) {
		for (int p = 0; p < a.getCount(); p++) {
			// Matches an item whose Gson form has a field exactly equal to the title, e.g.
			// {"title":"视频一"} contains :"视频一". Every matching item is clicked, with its position
			// also passed as the id, and its row view is found by subtracting the first visible
			// position.
			if (new Gson().toJson(a.getItemAtPosition(p)).contains(":\"" + title + "\"")) {
				a.performItemClick(a.getChildAt(p - a.getFirstVisiblePosition()), p, p);
			}
		}
	}

	@Test
	public void everyMenuEntryOpensItsPageWithTheServersRows() throws Exception {
		// The login goes straight through HttpRequestHelper and is stored on the application, so
		// screens that need a user find one.
		UIApplication.application.setUserModel(HttpRequestHelper.login("zhangsan", "123456").getData());
		List<ShowLinkedModel> entries = HttpRequestHelper.getList(Map.of("action", "General/GetShowByKey", "key", "Jiugongge"), ShowLinkedModel.class);
		assertEquals(36, entries.size());
		FragmentHomeActivity home = Robolectric.setupActivity(FragmentHomeActivity.class);
		// Type code joined to the screen name derived below, for the types that open a screen of
		// their own; any other type that starts an activity must open the generic
		// FragmentActivity.
		String own = "11001NewsDetail 11002NewsContent 11003ShootDetail 12002DtFragment 15001NewsPage 16002XwxcOrZgws 17005Setting";
		for (ShowLinkedModel e : entries) {
			String t = e.getShowModuleType();
			Fragment f = TemplateLogic.skipToTemplate(home, e, 2);
			// A bare Fragment means the type has nothing to embed; any other fragment replaces the
			// home content and must come to show rows, a photo page or a loaded web view.
			if (f.getClass() == Fragment.class) {
				assertTrue(t, "10005 11001 11002 11003 17005".contains(t));
			} else {
				home.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, f).commit();
				waitUntil(() -> f.getView() != null && shows(f.getView()));
			}
			TemplateLogic.skipToTemplate(home, e, 1);
			Intent i = shadowOf(home).getNextStartedActivity();
			if (i == null) {
				assertTrue(t, "10005 17008 700001".contains(t));
				continue;
			}
			// Drops everything up to the last dot and the word Activity, so a name ending in
			// .NewsDetailActivity gives NewsDetail and FragmentActivity gives Fragment.
			String name = i.getComponent().getShortClassName().replaceAll(".*\\.|Activity", "");
			assertTrue(t + name, own.contains(t + name) || !own.contains(t) && name.equals("Fragment"));
			View screen = start(i);
			// On the generic host the first text on screen is its title, which must be the entry's
			// title.
			assertTrue(t, !name.equals("Fragment") || texts(screen).get(0).equals(e.getTitle()));
		}
	}

	@Test
	public void userPicksMenuEntriesAndOpensNewsOfEachKind() throws Exception {
		FragmentHomeActivity home = Robolectric.setupActivity(FragmentHomeActivity.class);
		AdapterView<?> menu = (AdapterView<?>) home.findViewById(R.id.leftMenu);
		waitUntil(() -> menu.getCount() == 33);
		home.menu.showMenu();
		tap(menu, "设置"); // 10005 has no page: nothing changes
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof HomeFragment);
		tap(menu, "要闻");
		// Choosing an entry closes the sliding menu as well as replacing the content.
		assertTrue(!home.menu.isMenuShowing());
		AdapterView<?> list = content(home, 3);
		// Triples of row title, part of the expected screen's class name, and the id extra that
		// screen must receive.
		String[] rows = { "要闻新闻一", "NewsDetail", "1", "要闻新闻二", "NewsContent", "2", "系统公告", "NewsDetail", "108", "图片新闻",
				"ImageText", "112" };
		for (int r = 0; r < rows.length; r += 3) {
			if (r == 6) { // no row has another type
				TemplateLogic.skipToDetail(home, new Gson().fromJson("{id:108,moduleType:1}", NewsModel.class));
			} else {
				tap(list, rows[r]);
			}
			Intent i = shadowOf(home).getNextStartedActivity();
			assertTrue(i.getComponent().getClassName().contains(rows[r + 1]));
			// Photo news, the last triple, passes its id as mid instead of id.
			assertEquals(rows[r + 2], i.getStringExtra(r < 9 ? "id" : "mid"));
			View screen = start(i);
			// Text screens must render the body served for that title into their web view; the
			// photo screen is checked by its visible texts.
			assertTrue(r < 9 ? shadowOf((WebView) screen.findViewById(R.id.localWebView)).getLastLoadDataWithBaseURL().data
					.contains(rows[r] + "的正文") : ("" + texts(screen)).equals("[图片新闻, 城市夜景, 待补图集]"));
		}
		home.menu.showMenu();
		tap(menu, "视频");
		tap(content(home, 2), "视频一");
		Intent video = shadowOf(home).getNextStartedActivity();
		// A video row hands off to the system with a VIEW intent for the server's file and a video
		// MIME type, instead of starting one of the app's screens.
		assertEquals("android.intent.action.VIEW http://127.0.0.1:8765/video/v1.mp4 video/*", video.getAction() + " " + video.getData() + " " + video.getType());
	}
}
