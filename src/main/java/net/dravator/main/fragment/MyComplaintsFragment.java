/*
 * Lists the logged-in user's complaints in a pull-to-refresh list, with paging and caching handled
 * by PullViewFragment and RequestAction. Each onResume calls initComplaintData: with a user it
 * starts a header refresh, and without one it hides the list and the upload button and shows a
 * login prompt. onloadData describes the "NetWork/GetList" request at 15 per page. The callback
 * made in initData either shows a status message from a JSON string or adds a QuestionModelList
 * page to the adapter. A tapped row opens its wap URL, and the upload button opens the upload
 * screen or, for a guest, the login screen.
 */
package net.dravator.main.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.d0400.R;
import net.dravator.main.activity.InteractUploadActivity;
import net.dravator.main.adapter.ComplaintsAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.QuestionModel;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.fragment.PullViewFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.xinhua.analytics.analytics.AnalyticsAgent;

public class MyComplaintsFragment extends PullViewFragment implements
		View.OnClickListener {

	private ListView listView;
	private ImageButton ibtnUpload;
	private TextView btnLoginComplaint;  //登陆提交
	private TextView tvNodataComplaint;  //无交互记录提交
	private RelativeLayout rayDefaultComplaint ,rayLoginComplaint;

	@Override
	public View setContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.complaint_pull_listview_layout,
				null);
		return view;
	}

	/**
	 * ibtnUpload is looked up here and again in initDefaultComplaint; initComplaintData makes the
	 * final visibility choice on each resume.
	 */
	public void initView(View view) {
		ibtnUpload = (ImageButton) view.findViewById(R.id.ibtnUpload);
		ibtnUpload.setVisibility(View.VISIBLE);

		listView = (ListView) view.findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
		initDefaultComplaint(view);
	}

	private void initComplaintData() {
		if(UIApplication.getInstance().getUserModel() != null){
			// The default area is shown with its no-data text until a page with rows arrives and
			// showDefaultComplaint(false, false) hides it.
			showDefaultComplaint(true,false);
			ibtnUpload.setVisibility(View.VISIBLE);
			abPullToRefreshView.setPullRefreshEnable(true);
			abPullToRefreshView.headerRefreshing();
			listView.setVisibility(View.VISIBLE);
		}else{
			showDefaultComplaint(true,true);
			ibtnUpload.setVisibility(View.GONE);
			abPullToRefreshView.setPullRefreshEnable(false);
			listView.setVisibility(View.GONE);
		}
	}

	private void initDefaultComplaint(View view) {
		rayDefaultComplaint = (RelativeLayout) view
				.findViewById(R.id.no_data_my_complaint_rl);
		rayLoginComplaint=(RelativeLayout) view.findViewById(R.id.rayLoginBaoliao);
		tvNodataComplaint = (TextView) view.findViewById(R.id.tv_nodata_baoliao);
		
		tvNodataComplaint.setText("");
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its minimum size first.
		Drawable img = getResources().getDrawable(
				R.drawable.ic_no_complaint);
		if (img != null) {
			img.setBounds(0, 0, img.getMinimumWidth(),
					img.getMinimumHeight());
		}
		tvNodataComplaint.setCompoundDrawables(null, img, null, null);

		btnLoginComplaint = (TextView) view.findViewById(R.id.btnLogin);
		ibtnUpload=(ImageButton)view.findViewById(R.id.ibtnUpload);
		ibtnUpload.setBackgroundResource(R.xml.upload_broke_click);
		btnLoginComplaint.setOnClickListener(this);
		ibtnUpload.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		requestAction = new RequestAction(getActivity());
		requestAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Stops the refresh indicator before any branch, so it ends on every outcome,
				// including a null result.
				stopRefresh();
				Object object = requestAction.getData();
				if(object != null){
					tvNodataComplaint.setVisibility(View.GONE);
					if (object instanceof String) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(object.toString());
							// NO_DATA on a refresh means the list is empty; on a load-more it
							// means the last page was passed, so load-more is switched off.
							if (jsonObject.getInt("status") == TempHttpParams.NO_DATA) {
								if(isRefresh){
									alertView.show(R.drawable.network_error, "没有数据");
									tvNodataComplaint.setVisibility(View.VISIBLE);
								}else{
									abPullToRefreshView.setLoadMoreEnable(false);
									alertView.show(R.drawable.network_error, "以上是全部数据");
								}
							}else if(!TextUtils.isEmpty(jsonObject.getString("data")))
							{
								alertView.show(R.drawable.network_error, jsonObject.getString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						QuestionModelList list=(QuestionModelList)object;
						// size stays 0 for a null or empty page, so the adapter keeps its old
						// rows, even on a refresh, and hasNextPage(0) decides load-more.
						int size =0;
						if(list.getData()!=null){
							size=list.getData().size();
							if(size>0){
								if(isRefresh){
									baseAdapter.clear();
								}
								baseAdapter.addAll(list.getData(), true);
								showDefaultComplaint(false, false);
							}
						}
						abPullToRefreshView.setLoadMoreEnable(requestAction.hasNextPage(size));
					}
				}else{
					tvNodataComplaint.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Run on every resume so a login or logout made elsewhere changes what is shown.
		initComplaintData();
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}
	

	// 显示无数据或登录提示
	private void showDefaultComplaint(boolean isShow, boolean isLogin) {
		if (isShow) {
			rayDefaultComplaint.setVisibility(View.VISIBLE);
			if (isLogin) {
				rayLoginComplaint.setVisibility(View.VISIBLE);
				tvNodataComplaint.setVisibility(View.GONE);
			} else {
				rayLoginComplaint.setVisibility(View.GONE);
				tvNodataComplaint.setVisibility(View.VISIBLE);
			}
		} else {
			rayDefaultComplaint.setVisibility(View.GONE);
		}
	}

	@Override
	protected void BindData(Object object) {
		QuestionModelList list=(QuestionModelList)object;
		if(list.getData()!=null){
			int size=list.getData().size();
			if(size>0){
				if(isRefresh){
					baseAdapter.clear();
				}
				baseAdapter.addAll(list.getData(), true);				
				abPullToRefreshView.setLoadMoreEnable(requestAction.hasNextPage(size));
			}
		}
	}

	@Override
	protected void initAdapter() {
		// Rows are built from the "imgUrl" and "contents" fields of QuestionModel.
		baseAdapter = new ComplaintsAdapter(getActivity(),
				R.layout.complaints_txt_item_layout, new int[] {
						R.id.ivNewsImg, R.id.tvComplainsummary,R.id.state },
				QuestionModel.class, new String[] { "imgUrl", "contents" });
		listView.setAdapter(baseAdapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	protected void onloadData() {
		// 网络请求参数实例
		para = new RequestpPara();
		para.getPara().put("action", "NetWork/GetList");
		para.getPara().put("pageSize", "15");
		para.getPara().put("code", "1");
		if (UIApplication.getInstance().getUserModel() != null) {
			// uid is added only for a logged-in user; the list cache key below includes it.
			para.getPara().put("uid",UIApplication.getInstance().getUserModel().getUserId()); 
		}
		para.isCache = true;
		para.isPage = true;
		// 缓存数据
		para.setCacheKey("NetWork/GetList" + 1 + "uid" + para.getPara().get("uid"));
		para.setTargetClass(QuestionModelList.class);// 绑定实体类
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		QuestionModel questionModel = (QuestionModel) baseAdapter.getItem(position);
		// Rows without a wap URL do nothing when tapped.
		if (questionModel != null && !TextUtils.isEmpty(questionModel.getWapUrl())) {
			Bundle extras = new Bundle();
			extras.putString("linkUrl",questionModel.getWapUrl());
			extras.putString("title", "");
			extras.putBoolean("isHide", true);
			// The activity is named as a string and opened through its "launcher" method, with an
			// empty title and isHide set to true.
			Reflection.callLauncher(
					"net.dravator.main.activity.WapDetailActivity", "launcher",
					this.getActivity(), extras);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnLogin){
			LoginActivity.launcher(getActivity());
		}else if(v.getId() == R.id.ibtnUpload){
			// A guest gets a toast and the login screen instead of the upload screen.
			if (null != UIApplication.application.getUserModel()) {
				Bundle eBundle = new Bundle();
				eBundle.putString("action", "NetWork/SaveComplainantInfo");
				InteractUploadActivity.launcher(getActivity(),InteractUploadActivity.class, eBundle);
			} else {
				ToastView.showToast("请先登录!");
				LoginActivity.launcher(getActivity());
			}
		}
	}
	public void onPause(){
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
