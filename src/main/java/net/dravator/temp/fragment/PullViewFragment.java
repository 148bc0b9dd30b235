/*
 * Base pull-to-refresh list page. Subclasses supply the layout, adapter, request parameters and
 * binding, and this class runs the request and routes the answer.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import net.dravator.d0400.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adapter.BaseBeanAdapter;
import net.dravator.temp.bean.RequestpPara;

/**
 * A list page: its layout holds a pull view around its list. Each load builds the page's request in
 * onloadData and runs it; a parsed answer goes to BindData and a raw one shows its text. The first
 * load starts once the page is shown.
 */
public abstract class PullViewFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Filled by initAdapter; the pages bind and read rows through it.
	 */
	public BaseBeanAdapter baseAdapter;

	public RequestAction requestAction;

	/**
	 * Built anew by onloadData before each request.
	 */
	public RequestpPara para;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: views must exist before initView finds the list, and the action must
		// exist before the first load.
		View view = setContentView(inflater);
		initXListView(view);
		initView(view);
		initData();
		initAdapter();
		// Posting defers the first refresh until the view is attached and laid out, rather than
		// while onCreateView is still running.
		view.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
		return view;
	}

	public abstract View setContentView(LayoutInflater inflater);

	public void initView(View view) {
	}

	/**
	 * Subclasses that override this without calling super never create requestAction, so they must
	 * also override onLoadData.
	 */
	protected void initData() {
		requestAction = new RequestAction(getActivity());
		requestAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Ends the refresh spinner on every answer, whether success or error.
				stopRefresh();
				Object data = requestAction.getData();
				if (data == null) {
					alertView.show(R.drawable.network_error, R.string.network_error);
				} else if (data instanceof String) {
					try {
						alertView.show(R.drawable.network_error, new JSONObject((String) data).getString("data"));
					} catch (JSONException e) {
						alertView.show(R.drawable.network_error, R.string.network_error);
					}
				} else {
					BindData(data);
				}
			}
		});
	}

	@Override
	public void onLoadData() {
		// Parameters are rebuilt first, so the page and para set below apply to this request.
		onloadData();
		// Refresh resets to page 1; a load-more asks for the page after the action's current one.
		requestAction.setCurrentPage(isRefresh ? 1 : requestAction.getCurrentPage() + 1);
		requestAction.setRequestpPara(para);
		requestAction.execute(true);
	}

	protected abstract void BindData(Object data);

	protected abstract void initAdapter();

	protected abstract void onloadData();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
