package net.dravator.main.view.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import net.dravator.temp.view.tab.TabIndicator;

/** The tab strip of a pager: a tapped tab shows its page, a page shown selects its tab. */
public class PagerSlidingTabView extends TabPageIndicatorView {

	public PagerSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(final ViewPager viewPager) {
		// This wires only tab to page. Page to tab needs the caller to forward the pager's
		// onPageSelected here.
		setOnTabSeselectedListener(new TabIndicator.OnTabSeselectedListener() {
			@Override
			public void onTabSeselected(int position) {
				viewPager.setCurrentItem(position);
			}
		});
	}

	public void onPageSelected(int position) {
		setCurrentTab(position);
	}

	/**
	 * Left empty so that a caller can forward all three pager callbacks.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
