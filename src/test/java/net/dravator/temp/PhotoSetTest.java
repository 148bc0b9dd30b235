/*
 * Walks through the photo-set screens against the server. open goes through a photo-list page
 * (type 13001) to SubjectPhotoBrowserActivity. show waits until a set screen has either its pager
 * adapter or its no-picture notice, plus a count. tap clicks a button and waits for the outcome in
 * alertView. The tests cover paging and swipes, liking, saving and sharing, favourites kept in
 * collection.db, and the set's comments. Several tests rely on list 112, whose first row is a
 * three-photo set shared as atlas-109 and whose second row has no photos.
 */
package net.dravator.temp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.google.gson.*;

import java.io.File;
import java.time.Duration;

import net.dravator.ServerTestCase;
import net.dravator.d0400.R;
import net.dravator.main.CommunityTest;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.activity.*;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.stubs.NewsServer;
import net.dravator.temp.help.FilePathUtil;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

public class PhotoSetTest extends ServerTestCase {

	ShowLinkedModel entry(String id, String type) {
		// Only the linked id and the module type are filled in; Gson leaves the other fields at
		// their defaults.
		return new Gson().fromJson("{linkedDataId:" + id + ",showModuleType:" + type + "}", ShowLinkedModel.class);
	}

	SubjectPhotoBrowserActivity open(String mid, int row) {
		FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("data", entry(mid, "13001"))).setup().get();
		ListView list = (ListView) page.findViewById(R.id.mListView);
		// Waits until the list has a row at the wanted position before clicking it.
		waitUntil(() -> list.getCount() > row);
		list.performItemClick(null, row, 0);
		return show(SubjectPhotoBrowserActivity.class, shadowOf(page).getNextStartedActivity());
	}

	<T extends Activity> T show(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		// Either an adapter or the no-picture notice counts as loaded, but tvUpNum must also have
		// text. The one-second idle then runs messages that were posted with a delay.
		waitUntil(() -> (((ViewPager) a.findViewById(R.id.viewPager)).getAdapter() != null || text(a, R.id.alertView).equals("暂无图片")) && text(a, R.id.tvUpNum).length() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return a;
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	void tap(Activity a, int id, String expected) {
		String before = text(a, R.id.alertView);
		a.findViewById(id).performClick();
		// Waits until the alert has left both its old text and any progress text starting with 正在,
		// so the assertion sees the outcome rather than the wait message. The old text is used as
		// a regular expression here.
		waitUntil(() -> !text(a, R.id.alertView).matches(before + "|正在.*"));
		assertEquals(expected, text(a, R.id.alertView));
	}

	/** A finger's swipe across the set, starting on the given photo. */
	void swipe(ViewPager pager, int photo, int dx) {
		// Jumping without animation and then idling puts the chosen photo in place before the drag
		// starts.
		pager.setCurrentItem(photo, false);
		shadowOf(Looper.getMainLooper()).idle();
		CommunityTest.drag(pager, dx, 0);
	}

	@Test
	public void photoListOpensSetsWithOrWithoutImages() {
		SubjectPhotoBrowserActivity a = open("112", 0);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("[2, 5, 图片加载完成]", texts(a.findViewById(R.id.rlContent)).toString());
		String p3 = "http://127.0.0.1:" + net.dravator.stubs.NewsServer.PORT + "/img/p3.png";
		pager.setCurrentItem(2);
		// The third photo's view is found by its URL tag; a cleared background is the sign awaited
		// that its image has loaded.
		waitUntil(() -> pager.findViewWithTag(p3).getBackground() == null);
		View image = pager.findViewWithTag(p3), bar = a.findViewById(R.id.llBottomLayout);
		// Each tap on the photo toggles the bottom bar.
		image.performClick();
		assertFalse(bar.isShown());
		image.performClick();
		assertTrue(bar.isShown());
		a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true); // laid out as on a device
		swipe(pager, 1, -99);
		assertEquals(2, pager.getCurrentItem());
		swipe(pager, 2, 99);
		assertEquals(1, pager.getCurrentItem());
		assertFalse(a.isFinishing());
		// Swipes between photos change the page, but a rightward swipe on the first photo closes
		// the screen.
		swipe(pager, 0, 99);
		assertTrue(a.isFinishing());
		a = open("112", 1);
		assertEquals("暂无图片", text(a, R.id.alertView));
		assertFalse(a.findViewById(R.id.ibtnDownload).isShown());
		// A set with no photos hides the download button and puts an ImageView as the content's
		// second child.
		assertTrue(((ViewGroup) a.findViewById(R.id.rlContent)).getChildAt(1) instanceof ImageView);
	}

	@Test
	public void likeIsSentOnceAndRemembered() {
		Activity home = Robolectric.setupActivity(Activity.class);
		// Mode 1 starts a screen; type 11003 leads to ShootDetailActivity for set 109.
		TemplateLogic.skipToTemplate(home, entry("109", "11003"), 1);
		Intent set = shadowOf(home).getNextStartedActivity();
		ShootDetailActivity a = show(ShootDetailActivity.class, set);
		((JsonObject) ReflectionHelpers.getStaticField(NewsServer.class, "db")).add("atlas", new JsonArray()); // the set is taken off
		// With the set gone the like fails, and the button stays enabled for another try; after
		// the server restarts, the like succeeds.
		tap(a, R.id.ibtnUp, "内容不存在");
		assertTrue(a.findViewById(R.id.ibtnUp).isEnabled());
		NewsServer.stop();
		NewsServer.start();
		tap(a, R.id.ibtnUp, "点赞成功");
		a.findViewById(R.id.ibtnUp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A second like is refused with a toast. The raised count and the pressed icon are still
		// there when the screen is reopened.
		assertEquals("您已经赞过了！", ShadowToast.getTextOfLatestToast());
		a = show(ShootDetailActivity.class, set);
		assertEquals("6", text(a, R.id.tvUpNum));
		assertEquals(R.drawable.news_up_press, shadowOf(a.findViewById(R.id.ibtnUp).getBackground()).getCreatedFromResId());
	}

	@Test
	public void downloadAndShareTheSet() {
		SubjectPhotoBrowserActivity a = open("112", 0);
		// Until external storage is marked mounted, saving is refused; once it is mounted, the
		// first photo is written under DOWNLOAD_PIC_CACHE.
		tap(a, R.id.ibtnDownload, "没有存储卡，无法保存");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(a, R.id.ibtnDownload, "图片已保存");
		assertTrue(new File(FilePathUtil.DOWNLOAD_PIC_CACHE + "p1.png").length() > 0);
		a.findViewById(R.id.ibtnShare).performClick();
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("城市夜景 http.*/wap/atlas-109.html"));
	}

	@Test
	public void favouritesKeepUpToThreeImages() {
		SubjectPhotoBrowserActivity a = open("112", 0);
		tap(a, R.id.ibtnCollection, "收藏成功");
		// A favourite stores the set as JSON that names its photos One, Two and Three; a two-photo
		// set gets no Three.
		assertTrue(saved().matches(".*One.*p1.png.*Two.*p2.png.*Three.*p3.png.*"));
		tap(a, R.id.ibtnCollection, "已取消收藏");
		assertNull(saved());
		tap(open("115", 0), R.id.ibtnCollection, "收藏成功");
		assertTrue(saved().matches(".*One.*p4.png.*Two.*p5.png.*") && !saved().contains("Three"));
	}

	String saved() {
		try (SQLiteDatabase d = RuntimeEnvironment.getApplication().openOrCreateDatabase("collection.db", 0, null)) {
			// group_concat over no rows yields SQL NULL, so this returns null once every favourite
			// has been removed.
			return DatabaseUtils.stringForQuery(d, "SELECT group_concat(json) FROM collection", null);
		}
	}

	@Test
	public void commentsOfTheSetListAndPostOne() {
		SubjectPhotoBrowserActivity set = open("112", 0);
		set.findViewById(R.id.btnRight).performClick();
		// The comment screen is built from the intent the set screen started.
		Activity a = Robolectric.buildActivity(PhotoListCommentActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mListView);
		waitUntil(() -> list.getCount() == 2);
		a.findViewById(R.id.ibtnInput).performClick();
		ViewGroup input = (ViewGroup) a.findViewById(R.id.uiCommentView);
		((EditText) input.getChildAt(0)).setText("真漂亮");
		input.getChildAt(1).performClick();
		waitUntil(() -> list.getCount() == 3);
		// The new comment appears at the top of the list, together with the success alert.
		assertEquals("真漂亮", texts(list).get(0));
		assertEquals("评论成功", text(a, R.id.alertView));
	}
}
