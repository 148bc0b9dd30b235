/*
 * Shows a tab strip over a paged view of child fragments, and ties the home activity's sliding
 * menu to the page on screen. onCreateView inflates the layout and finds the pager, progress bar
 * and tab strip. It then calls init, which builds both adapters and sets the menu to open from the
 * left by a full-screen swipe. Callers pass pages and tab labels to addData, which fills the
 * adapters, links the tab strip to the pager and installs a page listener. That listener stops
 * video on the page being left and switches the menu mode by position, reading the count and
 * lastPosition that addData and the listener share.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.view.UITabViewPager;

public class BasePageFragment extends BaseFragment
{

	protected UITabViewPager viewPager;
	protected PagerFragmentAdapter pagerFragmentAdapter;

	protected ProgressBar proloading = null;

	private PagerSlidingTabView tabTVNavigation;
	private TvItemTabAdapter tabAdapter;
	private FragmentHomeActivity homeActivity;
	/**
	 * Number of tabs from the last addData call with non-null tabs, used by the page listener to
	 * spot the last page; it stays 0 until then.
	 */
	private int count = 0;
	/**
	 * Index of the page selected before the current one, starting at 0, so leaving the first page
	 * can stop its video.
	 */
	int lastPosition = 0;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.news_page_layout, null);
		// 加载view控件
		viewPager = (UITabViewPager)view.findViewById(R.id.viewPager);
		proloading = (ProgressBar)view.findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView)view.findViewById(R.id.tabTVNavigation);

		// init must run after the views are found, because it sets adapters on them.
		init();
		return view;
	}

	private void init()
	{
		tabAdapter = new TvItemTabAdapter(getActivity());
		tabTVNavigation.setBaseAdapter(tabAdapter);
		Log.e("basepage", "in base pagefragment init^");
		pagerFragmentAdapter = new PagerFragmentAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerFragmentAdapter);// 设置viewPager适配器

		// The cast requires the host activity to be a FragmentHomeActivity, or a
		// ClassCastException is thrown here.
		homeActivity = (FragmentHomeActivity)getActivity();
		homeActivity.menu.setMode(SlidingMenu.LEFT);
		homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * 往viewpager里添加数据
	 * 
	 * @param childFragments
	 * @param tabs
	 */
	public void addData( ArrayList<Fragment> childFragments, ArrayList<Object> tabs)
	{
		if (tabs != null)
		{
			// A null tabs list leaves count at its old value, so the last-page check keeps using
			// the previous tab count.
			count = tabs.size();

			if (count > 0)
				tabAdapter.addTab(tabs);
		}
		if (childFragments != null)
		{
			// Titles are set even when tabs is null, so the pager adapter may receive null here.
			pagerFragmentAdapter.setTitel(tabs);
			pagerFragmentAdapter.setFragments(childFragments);
			pagerFragmentAdapter.notifyDataSetChanged();
			// 绑定导航条和数据
			tabTVNavigation.setViewPager(viewPager);
			// 监听Viewpager滑动改变tab内容
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected( int position)
				{
					// When the same page is selected again, no video is stopped and lastPosition is not
					// changed.
					if (lastPosition != position)
					{
						// The fragment at the previous position is fetched so that, if it is a
						// WapFragment, its video stops when the user leaves it.
						Fragment f1 = pagerFragmentAdapter.getItem(lastPosition);
						if (f1 instanceof WapFragment)
						{
							((WapFragment)f1).stopVideo();
						}
						lastPosition = position;
					}
					tabTVNavigation.onPageSelected(position);
					Log.e("basepage", "in base pagefragment init " + "position:" + position);
					// Page 0 and the last page open the left and the right menu by a swipe anywhere;
					// no page between them opens one. With 4 tabs, page 3 is the last page.
					if (position == 0)
					{
						homeActivity.menu.setMode(SlidingMenu.LEFT);
						homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					}
					else
					{

						// With count 0 this compares against -1 and never matches, so every page
						// after the first disables the menu; with one tab, page 0 takes the first
						// branch instead.
						if (count - 1 == position)
						{
							homeActivity.menu.setMode(SlidingMenu.RIGHT);
							homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						}
						else
							homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					}

				}

				@Override
				public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels)
				{
					// Scroll progress is forwarded so the tab strip's indicator moves with the
					// finger.
					tabTVNavigation.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}

				@Override
				public void onPageScrollStateChanged( int state)
				{
					tabTVNavigation.onPageScrollStateChanged(state);
				}
			});

		}
	}

	/**
	 * 当前页面
	 * 
	 * @return
	 */
	public int currentPage()
	{
		// Index of the page now shown, as the pager reports it.
		return viewPager.getCurrentItem();
	}
}
