/*
 * Shows a pull-to-refresh, paged list of complaints fetched with code "1", where tapping a row
 * opens its web page. The overrides supply the layout, list, adapter, request parameters and a
 * handler for each parsed page. Each page replaces the list on refresh and is appended otherwise,
 * and the footer shows while more pages exist.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.dravator.d0400.R;
import net.dravator.main.adapter.ComplaintsAdapter;
import net.dravator.temp.bean.QuestionModel;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.PullViewFragment;

public class ComplaintsHallFragment extends PullViewFragment implements View.OnClickListener
{

	private ListView listView;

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
		// The cast requires the parsed result to be a QuestionModelList.
		QuestionModelList questionModelList = (QuestionModelList)data;
		if (questionModelList.getData() != null)
		{
			int length = questionModelList.getData().size();
			// An empty page changes nothing, so an empty refresh keeps the old rows and footer
			// state.
			if (length > 0)
			{
				if (isRefresh)
					baseAdapter.clear();
				baseAdapter.addAll(questionModelList.getData(), true);

				// Load-more stays enabled only while hasNextPage reports another page for this
				// length.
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
		// View ids and field names pair up in order: image URL to the image view, contents to the
		// summary text.
		baseAdapter = new ComplaintsAdapter(getActivity(), R.layout.complaints_txt_item_layout, new int[] { R.id.ivNewsImg,
				R.id.tvComplainsummary, R.id.state }, QuestionModel.class, new String[] { "imgUrl", "contents" });

		listView.setAdapter(baseAdapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	protected void onloadData()
	{
		para = new RequestpPara();
		// 新闻接口
		para.getPara().put("action", "NetWork/GetList");
		para.getPara().put("pageSize", "15");
		para.getPara().put("code", "1");
		para.isCache = true;
		para.isPage = true;
		// String concatenation makes the key "NetWork/GetList1", one fixed cache entry for this
		// list.
		para.setCacheKey("NetWork/GetList" + 1);
		para.setTargetClass(QuestionModelList.class);
	}

	@Override
	public void onClick( View v)
	{
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id)
	{
		QuestionModel item = (QuestionModel)baseAdapter.getItem(position);

		// Rows with no item or no link are ignored, so a tap on them opens nothing.
		if (item == null || TextUtils.isEmpty(item.getWapUrl()))
			return;
		Bundle bd = new Bundle();
		bd.putString("linkUrl", item.getWapUrl());
		bd.putString("title", "");
		// The detail screen gets an empty title and isHide set to true.
		bd.putBoolean("isHide", true);
		Reflection.callLauncher("net.dravator.main.activity.WapDetailActivity", "launcher", getActivity(), bd);

	}

}
