/*
 * Exercises WapNewsActivity, a screen that shows a news web page above a bar of buttons. The tests
 * reach it through the hooks ShadowWebView exposes: the WebViewClient and WebChromeClient the
 * activity installs, and the object it registers for the page's JavaScript under the name
 * jsInterface. Each test opens the screen with page(), calls these hooks directly as the page or
 * the WebView would, and then checks the views, toasts, alerts and started intents that follow.
 */
package net.dravator.main;

import static net.dravator.main.CommunityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.EditText;

import net.dravator.ServerTestCase;
import net.dravator.d0400.R;
import net.dravator.main.activity.WapNewsActivity;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.activity.*;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;

import org.junit.Test;
import org.robolectric.shadows.*;

public class WapNewsTest extends ServerTestCase {

	/**
	 * Callback data in the form the page sends it: data is itself a JSON string, holding the news
	 * id, the title, the comment count and the web address that the share text uses later.
	 */
	static final String NEWS = "{'data':\"{'id':35,'title':'t','commentCount':'3','wapUrl':'u'}\"}";

	static WapNewsActivity page(boolean discount) {
		// page(true) opens with moduleType 10011 and isNeedComment set; page(false) opens with
		// 17010 and comments off. Both load WAP + n.html.
		return start(WapNewsActivity.class, new Intent().putExtra("id", "35").putExtra("linkUrl", WAP + "n.html")
				.putExtra("moduleType", discount ? "10011" : "17010").putExtra("isNeedComment", discount));
	}

	static ShadowWebView web(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.localWebView));
	}

	static JavaScriptInterface js(Activity a) {
		return (JavaScriptInterface) web(a).getJavascriptInterface("jsInterface");
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	static int icon(View v) {
		// The drawable resource the background was made from, which tells the favourite icon's two
		// states apart.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static void say(Activity a, String s) {
		// The comment box's first child is the text field and its second is the send button. An
		// empty text gets no success alert, so none is awaited for it.
		ViewGroup in = a.findViewById(R.id.uiCommentView);
		((EditText) in.getChildAt(0)).setText(s);
		in.getChildAt(1).performClick();
		waitUntil(() -> s.isEmpty() || alert(a).equals("评论成功"));
	}

	@Test
	public void pageLoadsLinksErrorsOffline() {
		var a = page(true);
		var w = (WebView) a.findViewById(R.id.localWebView);
		var s = web(a);
		assertTrue(shown(a, R.id.llLoadingLayout));
		assertEquals(WAP + "n.html", s.getLastLoadedUrl());
		// Progress 100 reports the page as finished, which hides the loading frame.
		s.getWebChromeClient().onProgressChanged(w, 100);
		assertFalse(shown(a, R.id.frameLoadLayout));
		var c = s.getWebViewClient();
		// After this tel: link and the .apk link below, the page has been sent a commonJs call
		// with 10001 and the module type, and a download toast shows.
		c.shouldOverrideUrlLoading(w, "tel:110");
		c.shouldOverrideUrlLoading(w, WAP + "x.apk");
		assertEquals("javascript:commonJs(10001,'10011') 开始下载", s.getLastLoadedUrl() + " " + toast());
		c.shouldOverrideUrlLoading(w, "http://example.org/a.html"); // another site: the browser, not the bridge
		assertEquals("http://example.org/a.html javascript:commonJs(10001,'10011')",
				shadowOf(a).getNextStartedActivity().getDataString() + " " + s.getLastLoadedUrl());
		c.shouldOverrideUrlLoading(w, WAP + "m.html");
		assertEquals(WAP + "m.html", s.getLastLoadedUrl());
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. A failed load shows the click-to-load prompt, and
		// a click on it reloads the first address, not the last one followed.
		c.onReceivedError(w, -2, "", "");
		assertTrue(shown(a, R.id.tvClickLoad));
		click(a, R.id.frameLoadLayout);
		assertEquals(WAP + "n.html", s.getLastLoadedUrl());
		// With no active network the screen reports this as soon as it opens.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		a = page(true);
		assertEquals("网络不给力，请检查网络", alert(a));
		assertTrue(shown(a, R.id.tvClickLoad));
	}

	@Test
	public void commentsFavouritesShareFlings() {
		var a = page(true);
		var fav = a.findViewById(R.id.ibtnCollection);
		var before = fav.getBackground();
		// The bridge callback fills in the news data and the favourite state, after which btnRight
		// shows the comment count.
		js(a).favorShareJsBack(NEWS);
		waitUntil(() -> fav.getBackground() != before);
		assertEquals("[3]", texts(a.findViewById(R.id.btnRight)) + "");
		fav.performClick();
		waitUntil(() -> icon(fav) == R.drawable.collection);
		assertEquals("收藏成功", alert(a));
		click(a, R.id.ibtnShare);
		// Sharing starts a chooser whose wrapped intent carries the title and the web address,
		// here t and u.
		assertEquals("t u", ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		click(a, R.id.ibtnInput);
		// While the comment box is open, the back key closes it and is consumed.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null) && !shown(a, R.id.uiCommentView));
		click(a, R.id.ibtnInput);
		say(a, "");
		assertEquals("请输入评论内容", toast());
		say(a, "好");
		web(a).getWebChromeClient().onProgressChanged(a.findViewById(R.id.localWebView), 100);
		// the shown page's size, which a device's layout gives it and Robolectric's WebView never takes
		org.robolectric.util.ReflectionHelpers.setField(a.findViewById(R.id.localWebView), "mRight", 320);
		org.robolectric.util.ReflectionHelpers.setField(a.findViewById(R.id.localWebView), "mBottom", 366);
		// A leftward drag opens this news's comments; the later rightward drag closes the page.
		drag(a.findViewById(R.id.localWebView), -99, 0);
		var ca = start(CommentActivity.class, next(a, CommentActivity.class));
		// The new comment heads the list, followed by 网友.
		assertEquals("[好, 网友]", texts(rows(ca, 1)).subList(0, 2) + "");
		click(ca, R.id.ibtnInput);
		say(ca, "赞");
		rows(ca, 2);
		drag(a.findViewById(R.id.localWebView), 99, 0);
		assertTrue(a.isFinishing());
		// A fresh page for the same news finds it already a favourite, so the next click removes
		// it.
		var b = page(true);
		var f = b.findViewById(R.id.ibtnCollection);
		js(b).favorShareJsBack(NEWS);
		waitUntil(() -> icon(f) == R.drawable.collection);
		f.performClick();
		waitUntil(() -> icon(f) == R.drawable.collection_null);
		assertEquals("已取消收藏", alert(b));
	}

	@Test
	public void bridgeMethods() {
		var a = page(false);
		var js = js(a);
		js.startVideo("v", "");
		assertEquals("video/*", shadowOf(a).getNextStartedActivity().getType());
		js.imgBrows(new String[] { "a", "b" }, 1);
		assertEquals("Bundle[{title=, position=1, imgUrls=[a, b]}]", next(a, PhotoListActivity.class).getExtras() + "");
		// A call first asks in a dialog, and only the dialog's positive button dials.
		js.callPhone("110");
		waitUntil(() -> true);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> true);
		assertEquals("tel:110", shadowOf(a).getNextStartedActivity().getDataString());
		js.favorShareJsBack(""); // returns at once
		// insertComment opens the comment box and hides btnRight. After a post, the page is told
		// by script to reload its comments.
		js.insertComment("lisi");
		waitUntil(() -> shown(a, R.id.uiCommentView));
		assertFalse(shown(a, R.id.btnRight));
		say(a, "同意");
		assertEquals("javascript:getCommentList()", web(a).getLastLoadedUrl());
		var p = open("showModuleType:11004,outLink:'" + WAP + "'").get();
		// On an outside-link page (type 11004), links on the same site load in place (false), and
		// links to other sites are taken over (true).
		assertFalse(web(p).getWebViewClient().shouldOverrideUrlLoading(null, WAP + "m.html"));
		assertTrue(web(p).getWebViewClient().shouldOverrideUrlLoading(null, "http://example.org/"));
		// Without a user, userLogin opens LoginActivity and leaves the page as it was. With a
		// user, ?voteparam is replaced by userId, the client id and votePage, so user 1 and page 2
		// give ?userId=1&clientId=…&votePage=2.
		js(p).userLogin(1, WAP + "?voteparam", 2);
		waitUntil(() -> true);
		assertEquals(WAP, web(p).getLastLoadedUrl()); // no vote before the login
		next(p, LoginActivity.class);
		UIApplication.application.setUserModel(new UserModel(1, "zhangsan", "", 1));
		js(p).userLogin(1, WAP + "?voteparam", 2);
		waitUntil(() -> true);
		assertEquals(WAP + "?userId=1&clientId=" + net.dravator.temp.file.SharedPreferencesDao.getClientId(p) + "&votePage=2",
				web(p).getLastLoadedUrl());
	}
}
