// Stand-in for AndBase's pull-to-refresh layout (not served by any registry): a vertical layout with a refresh header above its list and a load-more footer below it.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

	private TextView headerView;
	private AbListViewFooter footerView;
	private boolean pullRefreshEnable = true, loadMoreEnable, refreshing, loading;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;
	private float downY;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = new TextView(context);
		headerView.setText("正在刷新...");
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, 20, 0, 20);
		headerView.setVisibility(View.GONE);
		addView(headerView);
		footerView = new AbListViewFooter(context);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				footerLoading();
			}
		});
		footerView.hide();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(footerView);
	}

	/** Pulling the list down from its top refreshes; pulling it up from its bottom loads more. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			View list = getChildAt(1);
			if (dy > 80 && !list.canScrollVertically(-1)) {
				headerRefreshing();
			} else if (dy < -80 && !list.canScrollVertically(1)) {
				footerLoading();
			}
		}
		return false;
	}

	public void headerRefreshing() {
		if (!pullRefreshEnable || refreshing) {
			return;
		}
		refreshing = true;
		headerView.setVisibility(View.VISIBLE);
		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	public void footerLoading() {
		if (!loadMoreEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerView.setText("正在加载...");
		if (footerLoadListener != null) {
			footerLoadListener.onFooterLoad(this);
		}
	}

	public void onHeaderRefreshFinish() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void onFooterLoadFinish() {
		loading = false;
		footerView.setText("加载更多");
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
		if (enable) {
			footerView.show();
		} else {
			footerView.hide();
		}
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}
}
