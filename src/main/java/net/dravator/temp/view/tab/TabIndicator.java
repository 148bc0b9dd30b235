/*
 * Builds one tab view per adapter item into a horizontal row, rebuilding the whole row and
 * reselecting tab 0 on every data change. preClickTab is the single selection path: it marks one
 * tab selected, colours TextView tabs, and centres that tab. A tap runs preClickTab and then the
 * tab-selected listener. The first non-empty build reports the summed natural tab width once to
 * ITabIndicatorListener, so that listener must be set before setBaseAdapter to receive it. Scroll
 * and layout changes work out a 0–3 edge status and pass it on only when it differs from the last
 * one sent.
 */
package net.dravator.temp.view.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The scrolling strip of tabs made by its adapter: the selected tab takes the selected colour, a tap
 * selects a tab, and each scroll reports whether the strip is at its left edge (0), in the middle (1),
 * at its right edge (2) or fits whole (3).
 */
public class TabIndicator extends HorizontalScrollView {

	/**
	 * Child index here equals the adapter position that each tab's click handler and preClickTab
	 * use.
	 */
	private LinearLayout tabLayout;

	private int selectedTabColor, defaultTabColor;

	private BaseAdapter adapter;

	/**
	 * Set after the width is reported, so no later rebuild calls requestLayout again.
	 */
	private boolean laidOut;

	/**
	 * Starts at -1, which matches none of the codes 0 to 3, so the first computed status is always
	 * sent.
	 */
	private int scrollStatus = -1;

	private ITabIndicatorListener iTabIndicatorListener;

	private IScrollListener scrollListener;

	private OnTabSeselectedListener tabSeselectedListener;

	public TabIndicator(Context context, int selectedTabColor, int defaultTabColor) {
		super(context);
		this.selectedTabColor = selectedTabColor;
		this.defaultTabColor = defaultTabColor;
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		// The row wraps its content width, so its width minus this view's width is the scroll
		// range that reportScroll uses.
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setBaseAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// Each data change rebuilds every tab from scratch, which drops the old selection and
		// returns it to tab 0.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				addTabs();
			}
		});
		addTabs();
	}

	private void addTabs() {
		tabLayout.removeAllViews();
		int width = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// A null convertView means the adapter makes a fresh view for every position on every
			// rebuild.
			View tab = adapter.getView(i, null, tabLayout);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					preClickTab(position);
					if (tabSeselectedListener != null) {
						tabSeselectedListener.onTabSeselected(position);
					}
				}
			});
			// measure(0, 0) asks for an unspecified size both ways, which gives each tab's natural
			// width before layout; tabs of 80, 120 and 100 sum to 300.
			tab.measure(0, 0);
			width += tab.getMeasuredWidth();
			tabLayout.addView(tab);
		}
		// An empty adapter gives width 0 and leaves laidOut false, so a later non-empty rebuild
		// can still report its width.
		if (width > 0 && !laidOut && iTabIndicatorListener != null) {
			laidOut = true;
			iTabIndicatorListener.requestLayout(width);
		}
		// With no tabs the selection loop does nothing and the bounds check skips the scroll.
		preClickTab(0);
	}

	/** Selects a tab without reporting it and scrolls it into view. */
	public void preClickTab(int index) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			// Every tab except index is deselected; views that are not TextViews only get the
			// selected state, not the colours.
			tab.setSelected(i == index);
			if (tab instanceof TextView) {
				((TextView) tab).setTextColor(i == index ? selectedTabColor : defaultTabColor);
			}
		}
		if (index < tabLayout.getChildCount()) {
			View tab = tabLayout.getChildAt(index);
			// Centres the tab: a tab at left 400 and width 100 in a 300-wide strip gives 400 + 50
			// - 150 = 300; smoothScrollTo keeps the target inside the scroll range.
			smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		reportScroll();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Reporting from layout as well as from scrolling gives a correct status after the first
		// layout and after resizes, not only after the user scrolls.
		reportScroll();
	}

	private void reportScroll() {
		int max = tabLayout.getWidth() - getWidth();
		// For a 900-wide row in a 300-wide strip, max is 600: scrollX 0 gives 0, 300 gives 1, 600
		// gives 2; a 250-wide row gives max below 0 and so 3.
		int status = max <= 0 ? 3 : getScrollX() <= 0 ? 0 : getScrollX() >= max ? 2 : 1;
		if (scrollListener != null && status != scrollStatus) {
			// The status is not recorded while no listener is set, so the first report after
			// setting one still goes out.
			scrollStatus = status;
			scrollListener.scrollStop(status);
		}
	}

	public void setITabIndicatorListener(ITabIndicatorListener iTabIndicatorListener) {
		this.iTabIndicatorListener = iTabIndicatorListener;
	}

	public void setScrollListener(IScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Called only from taps; preClickTab and rebuilds never notify this listener.
	 */
	public void setOnTabReselectedListener(OnTabSeselectedListener tabSeselectedListener) {
		this.tabSeselectedListener = tabSeselectedListener;
	}

	public interface ITabIndicatorListener {
		void requestLayout(int tabItemWidth);
	}

	public interface IScrollListener {
		void scrollStop(int scrollStatus);
	}

	public interface OnTabSeselectedListener {
		void onTabSeselected(int position);
	}
}
