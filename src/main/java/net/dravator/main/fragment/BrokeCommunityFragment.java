/*
 * Shows a pull-to-refresh, paged list of reports for one mid, with an upload button that slides
 * away and back as the user swipes the list. The overrides give their parent its layout, views,
 * adapter, request parameters and a handler for each parsed page of items. Tapping an item opens
 * its web page through a reflective launcher call. The upload button sends users who are not
 * logged in to the login screen, and everyone else to the upload screen with mid.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import net.dravator.d0400.R;
import net.dravator.main.adapter.BrokeModelAdapter;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.BrokeItem;
import net.dravator.temp.bean.BrokeItemList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.fragment.PullViewFragment;
import net.dravator.temp.view.PageDownGestureEvent;

public class BrokeCommunityFragment extends PullViewFragment implements View.OnClickListener
{

	/**
	 * Module id sent with every list request and upload, and part of the cache key; null when the
	 * no-argument constructor is used.
	 */
	private String mid;
	private ListView listView;
	private ImageButton ibtnUpload;

	protected PageDownGestureEvent pageDownGestureEvent;
	private Animation animRightIn;
	private Animation animRightOut;

	/** How the system makes the page anew when it restores the screen, which then shows its own page instead. */
	public BrokeCommunityFragment()
	{
		this(null);
	}

	public BrokeCommunityFragment(String mid)
	{
		super();
		this.mid = mid;
	}

	@Override
	public View setContentView( LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.pull_listview_layout, null);
	}

	@Override
	public void initView( View view)
	{
		super.initView(view);

		ibtnUpload = (ImageButton)view.findViewById(R.id.ibtnUpload);
		ibtnUpload.setVisibility(View.VISIBLE);
		ibtnUpload.setOnClickListener(this);
		listView = (ListView)view.findViewById(R.id.mListView);

		pageDownGestureEvent = new PageDownGestureEvent(getActivity());
		// Swipe direction hides the upload button on a downward gesture and brings it back on an
		// upward one.
		pageDownGestureEvent.setGestureTouchView(listView, new PageDownGestureEvent.GestureOrientationListener() {

			@Override
			public void orientation( boolean isDown)
			{
				if (isDown)
				{
					// Only lists longer than six items move the button, so it stays shown on short
					// lists. isShow flips after each animation, so a run of swipes in one
					// direction plays it once.
					if (isShow && baseAdapter.getCount() > 6)
					{
						ibtnUpload.clearAnimation();
						ibtnUpload.startAnimation(animRightOut);
						isShow = !isShow;
					}

				}
				else
				{
					if (!isShow && baseAdapter.getCount() > 6)
					{
						ibtnUpload.clearAnimation();
						ibtnUpload.startAnimation(animRightIn);
						isShow = !isShow;
					}

				}
			}
		});

	}

	/**
	 * True while the upload button is on screen; it starts true because initView made it visible.
	 */
	private boolean isShow = true;

	@Override
	protected void BindData( Object data)
	{
		// The cast requires the parsed result to be a BrokeItemList.
		BrokeItemList newsModelList = (BrokeItemList)data;
		if (newsModelList.getData() != null)
		{
			int length = newsModelList.getData().size();
			// An empty page changes nothing, not even the footer, so an empty refresh leaves the
			// old items in place.
			if (length > 0)
			{
				// A refresh replaces the list; loading more appends to it.
				if (isRefresh)
					baseAdapter.clear();
				baseAdapter.addAll(newsModelList.getData(), true);

				// The footer and load-more are shown only while hasNextPage says a further page
				// exists for this page's length.
				if (requestAction.hasNextPage(length))
				{
					abPullToRefreshView.getFooterView().show();
					abPullToRefreshView.setLoadMoreEnable(true);
				}
				else
				{
					abPullToRefreshView.getFooterView().hide();
					abPullToRefreshView.setLoadMoreEnable(false);
				}
			}
		}
	}

	@Override
	protected void initAdapter()
	{
		baseAdapter = new BrokeModelAdapter(getActivity(), R.layout.broke_community_item_layout, new int[] { R.id.tvTitle, R.id.tvContent,
				R.id.tvName, R.id.brokeComment, R.id.tvTime, R.id.brokeImgs }, BrokeItem.class, new String[] { "title", "description",
				"userName", "commentCount", "create_Date" });

		listView.setAdapter(baseAdapter);
		listView.setOnItemClickListener(this);

		animRightIn = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
		// Fill-after keeps the end state, so the button stays off screen after sliding out until
		// slide-in runs.
		animRightIn.setFillAfter(true);
		animRightOut = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
		animRightOut.setFillAfter(true);
	}

	@Override
	protected void onloadData()
	{
		para = new RequestpPara();
		// 新闻接口
		para.getPara().put("action", "News/GetBrokeList");
		// Page size is 15, which is what hasNextPage is judged against.
		para.getPara().put("pageSize", "15");
		para.getPara().put("mid", mid);
		para.getPara().put("moduleType", "17010");
		para.isCache = true;
		para.isPage = true;
		// The cache key includes mid, so each module caches its own list, e.g. mid "3" gives
		// "News/GetBrokeList3".
		para.setCacheKey("News/GetBrokeList" + mid);
		para.setTargetClass(BrokeItemList.class);
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id)
	{
		BrokeItem newsItem = (BrokeItem)baseAdapter.getItem(position);
		Bundle bd = new Bundle();
		bd.putString("id", newsItem.getId() + "");
		bd.putString("linkUrl", newsItem.getWapUrl());
		bd.putString("moduleType", "17010");
		// The detail screen is opened by calling its static launcher by name through reflection.
		Reflection.callLauncher("net.dravator.main.activity.WapNewsActivity", "launcher", getActivity(), bd);
	}

	@Override
	public void onClick( View v)
	{
		if (v.getId() == R.id.btnLogin)
		{
			LoginActivity.launcher(getActivity());
		}
		else if (v.getId() == R.id.ibtnUpload)
		{
			// A null user model is taken to mean nobody is logged in.
			if (UIApplication.application.getUserModel() == null)
			{
				ToastView.showToast("请先登录!");
				LoginActivity.launcher(getActivity());
			}
			else
			{
				// 上传页
				Bundle eBundle = new Bundle();
				eBundle.putString("title", "上传");
				eBundle.putBoolean("isExposure", true);
				eBundle.putString("mid", mid);
				eBundle.putString("code", "1");

				ShootUploadActivity.launcher(getActivity(), ShootUploadActivity.class, eBundle);
			}

		}

	}
}
