/*
 * Shows the home list with a carousel header by filling PullViewFragment's hooks. onloadData
 * describes a cached general/GetIndexStyle request, initAdapter sets a parser that turns the reply
 * into a map, and BindData fills the carousel from "IndexFlash" and the list from "IndexList".
 * Carousel playback follows onResume and onPause, a tapped slide opens its template, and homeLead
 * shows a one-time guide overlay.
 */
package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HomeListParse;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.PullViewFragment;
import net.dravator.temp.view.HomeTravelView;

public class HomeAdvCarouselFragment extends PullViewFragment implements LargeSlideControl.CallBackViewPagerOnclickListener {

	private View headView;
	
	private HomeAdapter homeAdapter;
	
	private ListView listView;
	private HomeTravelView travelHeader;
	private FrameLayout homeFrameLayout;
	
	
	
	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.main_adv_layout, null);
	}

	@Override
	public void initView(View view) {
		listView =(ListView) view.findViewById(R.id.mListView);
		homeFrameLayout = (FrameLayout) view.findViewById(R.id.homeFrameLayout);
	}
	
	
	@Override
	protected void initAdapter() {
		
		
		homeAdapter = new HomeAdapter((FragmentHomeActivity) getActivity());
		// Only pull-to-refresh loads data, so there is no paging.
		abPullToRefreshView.setLoadMoreEnable(false);
		headView = getActivity().getLayoutInflater().inflate(R.layout.home_head_travel_layout, null);
		travelHeader = (HomeTravelView) headView.findViewById(R.id.home_head_travel);
		// A stretched placeholder image fills the pager before real slides arrive.
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundResource(R.drawable.home_big_bg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		travelHeader.getViewPager().addView(imageView);
		travelHeader.setViewPagerOnclickListener(this);
		
		listView.addHeaderView(headView); 
		listView.setAdapter(homeAdapter);
		// Stays hidden until BindData receives a non-null IndexFlash list.
		travelHeader.setVisibility(View.GONE);
		
		
		// This parser is used because onloadData sets isIndepenAnalysis, and the parsed map
		// reaches BindData.
		requestAction.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {
			@Override
			public Object parseData(String jsonResult) {
				return HomeListParse.AdvRotationParse(jsonResult);
			}
		});
		
		
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void BindData(Object data) {
		
		Map<String, Object> oMap = (Map<String, Object>) data;
		if (oMap.containsKey("IndexFlash")) {
			ArrayList<ShowLinkedModel> showModels = (ArrayList<ShowLinkedModel>) oMap.get("IndexFlash");
			if (showModels != null) {
				travelHeader.setVisibility(View.VISIBLE);
				travelHeader.setData(showModels);
			}
		}
		
		if (oMap.containsKey("IndexList")) {
			// A refresh replaces the rows; otherwise new rows are appended.
			if (isRefresh) {
				homeAdapter.clear();
			}
			ArrayList<Object> hList =  (ArrayList<Object>) oMap.get("IndexList");
			homeAdapter.addList(hList);
			homeAdapter.notifyDataSetChanged();
		}
		// Runs on every bind, but the stored flag lets the overlay appear only once.
		homeLead();
	}
	
	@Override
	protected void onloadData() {
		para = new RequestpPara();
		
		para.getPara().put("action", "general/GetIndexStyle");
		
		para.isIndepenAnalysis = true;
		para.isCache = true;
		// The cache key matches the action name, so every load of this request shares one cache
		// entry.
		para.setCacheKey("general/GetIndexStyle");
	}

	
	public void homeLead() {
		// The flag is saved true as soon as the overlay is shown, so it appears at most once while
		// that preference stays stored. Any touch on the overlay hides it and consumes the event.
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
	public void onPause() {
		super.onPause();
		// Stops the carousel while paused, and onResume starts it again.
		travelHeader.executeStopPlay();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		travelHeader.executeStartPlay();
	}

	@Override
	public void callback(int position) {
		// position indexes the header's item list, and each entry is cast to ShowLinkedModel. A
		// null or empty list makes the tap do nothing.
		List<Object> items = travelHeader.getAlAdvertinfos();
		if (items != null && items.size() > 0) {
			ShowLinkedModel showModel = (ShowLinkedModel) items.get(position);
			TemplateLogic.skipToTemplate(getActivity(), showModel, 1);
		}
	}
	
	
}
