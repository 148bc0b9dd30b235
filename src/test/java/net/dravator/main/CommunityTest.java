/*
 * Drives FragmentActivity module pages, each opened from a JSON entry, against the server: a
 * discount list that pages, a tip-off list whose upload needs a login, the complaints hall, and a
 * user's own complaints. open parses the entry and sets up the page. rows blocks until a list has
 * exactly n rows. next checks which activity was started. send fills two fields, taps submit and
 * waits for the submission to end. login and the upload pages both go through send. drag plays a
 * down, move, up touch sequence.
 */
package net.dravator.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;

import java.io.File;

import net.dravator.ServerTestCase;
import net.dravator.d0400.R;
import net.dravator.main.activity.*;
import net.dravator.temp.activity.*;
import net.dravator.temp.bean.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CommunityTest extends ServerTestCase {

	/**
	 * Prefix of the link URLs the server puts in the extras of started pages.
	 */
	static final String WAP = "http://127.0.0.1:8765/wap/";

	/**
	 * entry is the JSON members without braces, such as "linkedDataId:106,showModuleType:10011";
	 * Gson's lenient parsing takes the unquoted names.
	 */
	static ActivityController<FragmentActivity> open(String entry) {
		return Robolectric.buildActivity(FragmentActivity.class,
				new Intent().putExtra("data", new Gson().fromJson("{" + entry + "}", ShowLinkedModel.class))).setup();
	}

	static ListView rows(Activity a, int n) {
		ListView l = a.findViewById(R.id.mListView);
		// Waits for an exact count, so a list that goes past n never matches and the wait times
		// out.
		waitUntil(() -> l.getAdapter().getCount() == n);
		return l;
	}

	static Intent next(Activity a, Class<?> c) {
		// getNextStartedActivity consumes the intent, so each call looks at the next start; none
		// left gives null and a NullPointerException here.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static boolean click(Activity a, int id) {
		return a.findViewById(id).performClick();
	}

	static String toast() {
		// The always-true condition still idles the main looper once, so a toast posted by the
		// click is shown before it is read.
		waitUntil(() -> true);
		return ShadowToast.getTextOfLatestToast();
	}

	static String alert(Activity a) {
		return ((TextView) a.findViewById(R.id.alertView)).getText() + "";
	}

	static <T extends Activity> T send(T a, String s1, String s2) {
		// A LoginActivity is filled through its user name, password and login button; any other
		// page is filled through title, content and submit.
		boolean in = a instanceof LoginActivity;
		((EditText) a.findViewById(in ? R.id.etUserName : R.id.etTitle)).setText(s1);
		((EditText) a.findViewById(in ? R.id.etPwd : R.id.etContent)).setText(s2);
		click(a, in ? R.id.btnLogin : R.id.btnSubmit);
		// "正在提交..." is the alert text while a submission runs; the wait ends when the page
		// finishes or the alert changes.
		waitUntil(() -> a.isFinishing() || !alert(a).equals("正在提交..."));
		return a;
	}

	static LoginActivity login(Intent i, String pwd) {
		return send(start(LoginActivity.class, i), "zhangsan", pwd);
	}

	public static void drag(View v, int dx, int dy) {
		long t = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i < 3; i++) {
			// The actions 0, 2, 1 are down, move and up; with dy -99 the y values run 300, 201,
			// 102, an upward swipe.
			v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, new int[] { 0, 2, 1 }[i], 160 + i * dx, 300 + i * dy, 0));
		}
	}

	@Test
	public void discountPagesWhileFull() {
		// recreate checks that the page still loads after being rebuilt. Fifteen rows with the
		// footer shown mean more pages; after the footer load, 20 rows and a hidden footer mean
		// nothing more to load.
		var a = open("linkedDataId:106,showModuleType:10011").recreate().get();
		var l = rows(a, 15);
		AbPullToRefreshView p = a.findViewById(R.id.pullView);
		assertTrue(p.getFooterView().isShown());
		p.footerLoading();
		rows(a, 20);
		assertFalse(p.getFooterView().isShown());
		// Row 16 lies in the second page; its extras ask for comments and carry the news link.
		shadowOf(l).performItemClick(16);
		assertEquals("Bundle[{isNeedComment=true, moduleType=10011, id=35, linkUrl=" + WAP + "news-35.html}]",
				next(a, WapNewsActivity.class).getExtras() + "");
	}

	@Test
	public void brokeUploadForUsers() {
		var c = open("linkedDataId:128,showModuleType:17010");
		var a = c.get();
		var up = a.findViewById(R.id.ibtnUpload);
		drag(a.findViewById(R.id.mListView), 0, -99);
		assertNull(up.getAnimation()); // not before the seven rows
		var l = rows(a, 7);
		drag(l, 0, -99);
		assertNotNull(up.getAnimation());
		drag(l, 0, 99);
		up.performClick();
		assertEquals("请先登录!", toast());
		// Password 123456 logs in as zhangsan; myComplaintsAfterLogin shows that 12345 fails.
		login(next(a, LoginActivity.class), "123456");
		up.performClick();
		var u = start(ShootUploadActivity.class, next(a, ShootUploadActivity.class));
		click(u, R.id.btnSubmit);
		assertEquals("请填写标题和内容", toast());
		click(u, R.id.btnAddImg);
		// Answers the image picker with a local file, which the button then counts in its label.
		shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("stubs/data/img/n1.png"))));
		assertEquals("添加图片(1)", texts(u.findViewById(R.id.btnAddImg)).get(0));
		send(u, "新爆料", "桥下积水");
		((AbPullToRefreshView) a.findViewById(R.id.pullView)).headerRefreshing();
		// After the header refresh, the new tip-off is the eighth row and comes first with its
		// title, text, user name and one image.
		rows(a, 8);
		assertEquals("[新爆料, 桥下积水, zhangsan]", texts(l.getChildAt(0)).subList(0, 3) + "");
		assertEquals(1, ((ViewGroup) l.getChildAt(0).findViewById(R.id.brokeImgs)).getChildCount());
		shadowOf(l).performItemClick(0);
		next(a, WapNewsActivity.class);
		// A rebuilt page reloads the same eight rows.
		rows(c.recreate().get(), 8); // turned, say
	}

	@Test
	public void complaintsHall() {
		var a = open("showModuleType:18005").get();
		var l = rows(a, 5);
		// Texts alternate between a complaint's title and its status.
		assertEquals("[噪音扰民, 待接受, 路面破损, 已接受, 垃圾未清运, 接受失败, 公交晚点, 不接受, 路灯损坏, 已接受]", texts(l) + "");
		shadowOf(l).performItemClick(0);
		// The first row starts nothing; the second opens a detail page with an empty title.
		assertNull(shadowOf(a).getNextStartedActivity());
		shadowOf(l).performItemClick(1);
		assertEquals("Bundle[{isHide=true, title=, linkUrl=" + WAP + "q-4.html}]", next(a, WapDetailActivity.class).getExtras() + "");
	}

	@Test
	public void myComplaintsAfterLogin() {
		var c = open("showModuleType:18006");
		var a = c.get();
		var app = (net.dravator.temp.application.UIApplication) a.getApplication();
		assertEquals("[登录后查看我的投诉]", texts(a.findViewById(R.id.no_data_my_complaint_rl)) + "");
		assertFalse(a.findViewById(R.id.mListView).isShown());
		click(a, R.id.btnLogin);
		var i = next(a, LoginActivity.class);
		// A wrong password keeps LoginActivity open with the error in its alert and leaves no user
		// on the application.
		assertEquals("用户名或密码错误", alert(login(i, "12345")));
		assertNull(app.getUserModel());
		assertTrue(login(i, "123456").isFinishing());
		// A successful login stores user 1 in the shared preferences and sends the userChanged0400
		// broadcast.
		assertEquals("1 userChanged0400", net.dravator.temp.file.SharedPreferencesDao.getUserModel(a).getUserId() + " "
				+ shadowOf(app).getBroadcastIntents().get(0).getAction());
		// pause and resume make the page reload for the logged-in user.
		c.pause().resume();
		var l = rows(a, 3); // of five
		click(a, R.id.ibtnUpload);
		var u = start(InteractUploadActivity.class, next(a, InteractUploadActivity.class));
		// An empty title is accepted on this page, unlike ShootUploadActivity.
		send(u, "", "井盖丢失");
		c.pause().resume();
		rows(a, 4);
		assertEquals("[井盖丢失, 待接受]", texts(l.getChildAt(0)) + "");
		// Switching to another user leaves that user with no complaints and the "没有数据" alert.
		app.setUserModel(new UserModel(9, "wangwu", "", 1));
		c.pause().resume();
		waitUntil(() -> alert(a).equals("没有数据"));
		// The hall now counts six rows, including the new complaint.
		rows(open("showModuleType:18005").get(), 6); // the hall's complaints, cached
		// With no active network, a fresh page shows "没有数据" and an empty list.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		var offline = open("showModuleType:18006").get();
		waitUntil(() -> alert(offline).equals("没有数据"));
		assertEquals(0, ((ListView) offline.findViewById(R.id.mListView)).getCount());
	}
}
