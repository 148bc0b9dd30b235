/*
 * Shows the home news list in a list view set up by BaseFragment helpers. init creates the adapter
 * and a HomeNewsAction whose results append rows, clearing them first on refresh, and then calls
 * startRefresh. onLoadData checks the network, shows an error alert when offline, and runs the
 * action either way. The one-time guide overlay is handled in homeLead, and analytics page timing
 * brackets each resume and pause.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.HomeNewsAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.BaseFragment;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/***
 * homepage fragment
 */
@SuppressLint("NewApi")
public class HomeFragment extends BaseFragment {

	private HomeNewsAction homeNewsAction;
	private HomeAdapter homeAdapter;
	private FrameLayout homeFrameLayout;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_news_layout, null);
		homeFrameLayout = (FrameLayout) view.findViewById(R.id.homeFrameLayout);
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	
	public void init() {
		homeAdapter = new HomeAdapter((FragmentHomeActivity) getActivity());
		setAdater(homeAdapter);
		homeNewsAction = new HomeNewsAction(getActivity());
		homeNewsAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onPostExecute() {
				Object object = homeNewsAction.getData();
				if (object != null) {
					// A non-null but empty list leaves the rows unchanged, yet still hides the
					// empty view and stops the spinner.
					ArrayList<Object> arrayList = (ArrayList<Object>) object;
					if (arrayList != null && arrayList.size() > 0) {
						if (isRefresh) {
							homeAdapter.clear();
						}
						homeAdapter.addList(arrayList);
						homeAdapter.notifyDataSetChanged();
					}
					uiNotDataView.gone();
					stopRefresh();
					
					// The guide overlay is considered only after a non-null result, never when the
					// data is null.
					homeLead();
					
				} else {
					if (isRefresh) {
						// The empty-data view appears only when a refresh failed on an empty
						// list; a failed load-more just stops the spinner.
						if (!hasData(homeAdapter)) {
							uiNotDataView.show();
						}
					}
					stopRefresh();
				}
				
				// The load-more footer is hidden after each result, success or not.
				showLoadMore(false);
				
			}
		});
		startRefresh();
	}
	
	
	public void homeLead() {
		boolean homeLead = SharedPreferencesDao.getHomeLead(getActivity());
		if (homeLead) {
			homeFrameLayout.setVisibility(View.GONE);
		} else {
			homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					homeFrameLayout.setVisibility(View.GONE);
					return true;
				}
			});
			homeFrameLayout.setVisibility(View.VISIBLE);
			SharedPreferencesDao.saveHomeLead(getActivity(), true);
		}
	}
	
	
	
	@Override
	public void onLoadData() {
		super.onLoadData();
		// Offline shows the error alert, but the request still runs below.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
		
		homeNewsAction.execute(true);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, both using the class name as the page key.
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
