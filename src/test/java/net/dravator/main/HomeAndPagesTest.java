/*
 * Exercises FragmentHomeActivity against the server. The tests cover the home list with its
 * first-run guide and refreshes when online, offline and with the server down; the carousel, which
 * pauses with the activity; the permission dialog and location updates tied to the activity's
 * life; a left menu whose size depends on the user; tabbed pages with menu modes, tab colours and
 * scroll arrows; and the combination home with a page that fails. The static helpers are also used
 * by RadioTest.
 */
package net.dravator.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.ab.view.pullview.AbPullToRefreshView;
import java.time.Duration;
import java.util.*;
import net.dravator.ServerTestCase;
import net.dravator.d0400.R;
import net.dravator.main.activity.*;
import net.dravator.main.common.Appconfig;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.stubs.NewsServer;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.*;
import net.dravator.temp.fragment.TxtNewsFragment;
import net.dravator.temp.view.HomeTravelView;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

public class HomeAndPagesTest extends ServerTestCase {

	@Test
	public void homeList() {
		FragmentHomeActivity a = start();
		View c = c(a);
		ListView list = c.findViewById(R.id.mListView);
		// The home list has three groups.
		waitUntil(() -> list.getCount() == 3);
		View guide = c.findViewById(R.id.homeFrameLayout);
		assertTrue(guide.isShown());
		// A touch-down at (1, 1) dismisses the first-run guide; a second start later no longer
		// shows it.
		guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 1, 1, 0));
		assertEquals("[新闻, 要闻, 本地, 互动, 社区, 爆料, 服务, 电台, 图集]", texts(c).toString());
		AbPullToRefreshView pull = c.findViewById(R.id.pullView);
		refresh(pull);
		assertEquals(3, list.getCount());
		((ViewGroup) list.getChildAt(1).findViewById(R.id.llItems)).getChildAt(0).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		View page = c(Robolectric.buildActivity(NewsPageActivity.class, i).setup().recreate().get());
		waitUntil(() -> texts(page).contains("社区新闻一"));
		assertEquals("[社区新闻, 社区热点, 社区网页, 社区爆料]", texts(page).subList(0, 4).toString());
		View c2 = c(start());
		waitUntil(() -> texts(c2).contains("图集"));
		assertFalse(c2.findViewById(R.id.homeFrameLayout).isShown());
		// With no network, the refresh shows the network message and the list keeps its three
		// rows.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		pull.headerRefreshing();
		assertTrue(texts(c).contains("网络不给力，请检查网络"));
		waitUntil(() -> !pull.getChildAt(0).isShown());
		// With the server stopped, a refresh keeps the three rows and shows no empty-list text.
		NewsServer.stop();
		refresh(pull);
		assertEquals(3, list.getCount());
		assertFalse(texts(c).contains("暂无数据，下拉刷新"));
	}

	@Test
	public void carousel() {
		Appconfig.homeStyle = Appconfig.HomeStyle.ADVROTATION;
		var ctl = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		View c = c(ctl.get());
		waitUntil(() -> texts(c).contains("图集"));
		ViewPager vp = ((HomeTravelView) c.findViewById(R.id.home_head_travel)).getViewPager();
		assertEquals(3, vp.getAdapter().getCount());
		// idleFor moves the main looper clock forward, so four seconds of auto-advance take the
		// carousel from item 0 to item 1.
		idle(4);
		assertTrue(vp.getHeight() > 0);
		assertEquals(1, vp.getCurrentItem());
		ctl.pause();
		// While the activity is paused, eight seconds pass without the page changing.
		idle(8);
		assertEquals(1, vp.getCurrentItem());
		for (int i = 0; i < vp.getChildCount(); i++) {
			// The child whose left edge equals the pager width is the page at item 1, the current
			// one; clicking it opens a page with themeId 109.
			if (vp.getChildAt(i).getLeft() == vp.getWidth()) {
				vp.getChildAt(i).performClick();
			}
		}
		assertEquals("109", shadowOf(ctl.get()).getNextStartedActivity().getStringExtra("themeId"));
		ctl.resume();
		idle(4);
		// After resume, auto-advance goes on to item 2.
		assertEquals(2, vp.getCurrentItem());
	}

	@Test
	public void leftMenu() {
		var first = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		FragmentHomeActivity a = first.get();
		// The first start shows a dialog; its positive button asks for two permissions.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
		assertEquals(2, asked.length);
		LocationManager lm = a.getSystemService(LocationManager.class);
		assertEquals(0, loc(lm));
		// Request code 100 with results 0 (granted) and -1 (refused) leaves location refused, so
		// no listener is registered.
		a.onRequestPermissionsResult(100, asked, new int[] { 0, -1 }); // location refused
		assertEquals(0, loc(lm));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		// With both permissions granted on the application, the all-zero results register exactly
		// one location listener.
		a.onRequestPermissionsResult(100, asked, new int[2]);
		assertEquals(1, loc(lm));
		first.pause().stop().destroy();
		var ctl = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		a = ctl.get();
		// The destroyed activity's listener is gone and the new one registers its own, so the
		// count stays 1 until the final destroy brings it to 0.
		assertEquals(1, loc(lm));
		var left = a.getSupportFragmentManager().findFragmentById(R.id.leftFrame);
		// Detaching and attaching the left fragment makes its view again; the grid must still
		// fill.
		a.getSupportFragmentManager().beginTransaction().detach(left).commit(); // its view made again
		idle(0);
		a.getSupportFragmentManager().beginTransaction().attach(left).commit();
		idle(0);
		GridView g = a.findViewById(R.id.leftMenu);
		// With no user the grid shows 33 of the 36 home items; a user whose last argument is 1
		// also sees 33, and one whose last argument is 2 sees all 36.
		assertEquals(33, g.getCount());
		assertEquals(36, items().size());
		UIApplication.application.setUserModel(new UserModel(2, "lisi", "", 1));
		ctl.pause().resume();
		assertEquals(33, g.getCount());
		UIApplication.application.setUserModel(new UserModel(1, "zhangsan", "", 2));
		ctl.pause().resume();
		assertEquals(36, g.getCount());
		// Tapping a menu item swaps the content fragment and closes the open menu.
		a.menu.showMenu();
		tap(a, "要闻");
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof TxtNewsFragment);
		assertFalse(a.menu.isMenuShowing());
		ctl.pause().stop().destroy();
		assertEquals(0, loc(lm));
	}

	@Test
	public void tabbedPage() {
		FragmentHomeActivity a = start();
		tap(a, "社区");
		View c = c(a);
		waitUntil(() -> texts(c).contains("社区新闻一"));
		// menu(a, 0, 1) checks mode 0 and touch mode 1; away from the first tab the touch mode
		// becomes 2, and on the last tab the mode becomes 1.
		menu(a, 0, 1);
		ViewPager vp = c.findViewById(R.id.viewPager);
		PagerSlidingTabView tabs = c.findViewById(R.id.tabTVNavigation);
		// Children 0 and 1 of the tab view are the left and right arrows, child 2 is the scrolling
		// strip, and the strip's child 0 is the row of tabs.
		ViewGroup strip = (ViewGroup) tabs.getChildAt(2);
		ViewGroup row = (ViewGroup) strip.getChildAt(0);
		row.getChildAt(2).performClick();
		idle(0);
		assertEquals(2, vp.getCurrentItem());
		menu(a, 0, 2);
		WebView web = c.findViewById(R.id.localWebView);
		// Moving to page 3 pauses the web view and selects tab 3 in the selected colour, while the
		// other tabs get the default colour.
		vp.setCurrentItem(3);
		idle(0);
		assertTrue(shadowOf(web).wasOnPauseCalled());
		assertTrue(row.getChildAt(3).isSelected());
		assertEquals(0xFFC62828, ((TextView) row.getChildAt(3)).getCurrentTextColor());
		assertEquals(0xFF616161, ((TextView) row.getChildAt(0)).getCurrentTextColor());
		menu(a, 1, 1);
		waitUntil(() -> texts(c).contains("社区爆料一"));
		vp.setCurrentItem(0);
		idle(0);
		menu(a, 0, 1);
		// -1 is 0xFFFFFFFF, an opaque white strip background.
		assertEquals(-1, ((ColorDrawable) strip.getBackground()).getColor());
		// Four tabs fit the strip, so both arrows are gone.
		arrows(tabs, View.GONE, View.GONE);
		TvItemTabAdapter many = new TvItemTabAdapter(a);
		many.addTab(new ArrayList<Object>(items()));
		tabs.setBaseAdapter(many);
		// Thirty-six tabs overflow the strip: at the left edge only the right arrow shows, in the
		// middle both show, and at the end only the left arrow shows.
		waitUntil(() -> tabs.getChildAt(1).isShown());
		arrows(tabs, View.INVISIBLE, View.VISIBLE);
		strip.scrollTo(300, 0);
		arrows(tabs, View.VISIBLE, View.VISIBLE);
		// 99999 goes past the scroll range and ends at its right end.
		strip.scrollTo(99999, 0);
		arrows(tabs, View.VISIBLE, View.INVISIBLE);
	}

	@Test
	public void combinationAndFailedPage() {
		Appconfig.homeStyle = Appconfig.HomeStyle.COMBINATION;
		FragmentHomeActivity a = start();
		tap(a, "首页");
		waitUntil(() -> texts(c(a)).contains("本地"));
		assertEquals("[要闻, 本地]", texts(c(a)).subList(0, 2).toString());
		// An unknown page id ends on the "没有数据" text.
		View c = c(Robolectric.buildActivity(NewsPageActivity.class, new Intent().putExtra("id", "999")).setup().get());
		waitUntil(() -> texts(c).contains("没有数据"));
	}

	static View c(FragmentHomeActivity a) {
		return a.findViewById(R.id.contentFrame);
	}

	static FragmentHomeActivity start() {
		return Robolectric.setupActivity(FragmentHomeActivity.class);
	}

	static int loc(LocationManager lm) {
		// Counts the location listeners currently registered through the shadow LocationManager.
		return shadowOf(lm).getRequestLocationUpdateListeners().size();
	}

	static List<?> items() {
		// The application keeps the full home list under "homeItems"; the grid may show fewer of
		// them.
		return (List<?>) UIApplication.application.getParam("homeItems");
	}

	static void idle(int s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	static void refresh(AbPullToRefreshView pull) {
		pull.headerRefreshing();
		waitUntil(() -> !pull.getChildAt(0).isShown());
	}

	static void tap(FragmentHomeActivity a, String t) {
		GridView g = a.findViewById(R.id.leftMenu);
		// Waits for the grid to fill, clicks every item whose title matches, then idles once so
		// the resulting fragment change runs.
		waitUntil(() -> g.getCount() > 0);
		for (int i = 0; i < g.getCount(); i++) {
			if (t.equals(((ShowLinkedModel) g.getItemAtPosition(i)).getTitle())) {
				g.performItemClick(null, i, i);
			}
		}
		idle(0);
	}

	static void menu(FragmentHomeActivity a, int mode, int touch) {
		// Checks the menu's mode and its touch mode for the area above it.
		assertEquals(mode, a.menu.getMode());
		assertEquals(touch, a.menu.getTouchModeAbove());
	}

	static void arrows(ViewGroup tabs, int l, int r) {
		assertEquals(l, tabs.getChildAt(0).getVisibility());
		assertEquals(r, tabs.getChildAt(1).getVisibility());
	}
}
