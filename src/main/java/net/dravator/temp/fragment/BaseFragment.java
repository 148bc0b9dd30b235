/*
 * Provides a base fragment that finds the alert view in every layout and, for list pages, wires a
 * pull view around a list. Both the pull-down and the load-more gesture set isRefresh and call
 * onLoadData, which subclasses override to fetch the first or the next page. initXListView must
 * run before setAdater, showLoadMore, startRefresh and stopRefresh, which use the fields it sets.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;

import com.ab.view.pullview.AbPullToRefreshView;

import net.dravator.d0400.R;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

/**
 * The template's fragment: its layout's alert view, and for a list page the pull view around its list,
 * whose pull-down (isRefresh) and load-more both run onLoadData.
 */
public class BaseFragment extends Fragment {

	/**
	 * Set before each onLoadData call: true asks for the first page, false for the next one.
	 */
	public boolean isRefresh;

	protected UIAlertView alertView;

	protected UINotDataView uiNotDataView;

	protected AbPullToRefreshView abPullToRefreshView;

	private AbsListView listView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Stays null if the layout has no view with this id.
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
	}

	public void initXListView(View view) {
		abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pullView);
		listView = (AbsListView) view.findViewById(R.id.mListView);
		abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Set before the call, so onLoadData can read it.
				isRefresh = true;
				onLoadData();
			}
		});
		abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				isRefresh = false;
				onLoadData();
			}
		});
	}

	/**
	 * A separate call, so pages without an empty-data view can skip it.
	 */
	public void initNotDataView(View view) {
		uiNotDataView = (UINotDataView) view.findViewById(R.id.uiNotDataView);
	}

	public void setAdater(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public boolean hasData(Adapter adapter) {
		// A null adapter throws here.
		return adapter.getCount() > 0;
	}

	public void showLoadMore(boolean show) {
		abPullToRefreshView.setLoadMoreEnable(show);
	}

	public void startRefresh() {
		abPullToRefreshView.headerRefreshing();
	}

	public void stopRefresh() {
		// Both finish calls are made, so this can end either kind of load without knowing which
		// one ran.
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
	}

	/** Loads the page's data: the first page on a pull-down (isRefresh), the next one on load-more. */
	public void onLoadData() {
	}
}
