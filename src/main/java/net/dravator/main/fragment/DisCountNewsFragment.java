/*
 * Shows a pull-to-refresh, paged list of discount news for one mid, with up, down and comment
 * counts and an image per row. The overrides supply the layout, list, adapter, request parameters
 * and a handler for each parsed page. Each page replaces the list on refresh and is appended
 * otherwise, and the footer shows while more pages exist. Tapping a row opens the news web page
 * with comments turned on.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.dravator.d0400.R;
import net.dravator.main.adapter.DisCountAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.PullViewFragment;

public class DisCountNewsFragment extends PullViewFragment
{

	/**
	 * Module id sent with every request and used in the cache key; null when the no-argument
	 * constructor is used.
	 */
	private String mid;
	private ListView listView;

	/** How the system makes the page anew when it restores the screen, which then shows its own page instead. */
	public DisCountNewsFragment()
	{
		this(null);
	}

	public DisCountNewsFragment(String mid)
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
		listView = (ListView)view.findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void BindData( Object data)
	{
		// The cast requires the parsed result to be a NewsModelList.
		NewsModelList dataList = (NewsModelList)data;
		if (dataList.getData() != null)
		{
			int size = dataList.getData().size();
			// An empty page changes nothing, so an empty refresh keeps the old items.
			if (size > 0)
			{
				if (isRefresh)
					baseAdapter.clear();
				baseAdapter.addAll(dataList.getData(), true);

				// The footer and load-more follow hasNextPage for this page's size of up to 15.
				if (requestAction.hasNextPage(size))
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
		// The five view ids and five field names pair up in order, e.g. upNum fills tvDing and
		// imgUrl fills ivNewsImg.
		baseAdapter = new DisCountAdapter(getActivity(), R.layout.discount_news_item_layout, new int[] { R.id.tvNewsTxt, R.id.tvDing,
				R.id.tvCai, R.id.tvComment, R.id.ivNewsImg }, NewsModel.class, new String[] { "title", "upNum", "downNum", "commentCount",
				"imgUrl" });

		listView.setAdapter(baseAdapter);

	}

	@Override
	protected void onloadData()
	{
		para = new RequestpPara();
		// 新闻接口
		para.getPara().put("action", "News/getnewslist");
		para.getPara().put("pageSize", "15");
		para.getPara().put("mid", mid);
		para.getPara().put("moduleType", "10011");
		para.isCache = true;
		para.isPage = true;
		// The cache key includes mid, so each module's list is cached apart, e.g.
		// "News/getnewslist7" for mid "7".
		para.setCacheKey("News/getnewslist" + mid);
		para.setTargetClass(NewsModelList.class);
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id)
	{
		NewsModel newsItem = (NewsModel)baseAdapter.getItem(position);
		Bundle bd = new Bundle();
		bd.putString("id", newsItem.getId() + "");
		bd.putString("linkUrl", newsItem.getWapUrl());
		bd.putString("moduleType", "10011");
		// The news page is told to show comments, with module type 10011 matching the request.
		bd.putBoolean("isNeedComment", true);
		Reflection.callLauncher("net.dravator.main.activity.WapNewsActivity", "launcher", getActivity(), bd);
	}

}
