/*
 * Photo-set list that loads through its own TakePhotoAction rather than the parent's request path,
 * so the parent's BindData plays no part here. Both refresh and load-more set that action's page
 * and run it, and the result lands in the same adapter and pull view the parent set up.
 */
package net.dravator.temp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.dravator.d0400.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.ImgModel;

/** A list of photo sets, paged through TakePhotoAction; a tapped set opens in the photo browser. */
public class PaikeFragment extends TxtNewsFragment {

	private TakePhotoAction takePhotoAction;

	public PaikeFragment() {
		this(null);
	}

	public PaikeFragment(String id) {
		super(false, id, "News/GetAtlasList", "13001");
		itemLayout = R.layout.big_img_item_layout;
	}

	/**
	 * Replaces the parent's setup without calling it, so every load of this page goes through
	 * takePhotoAction.
	 */
	@Override
	protected void initData() {
		takePhotoAction = new TakePhotoAction(getActivity());
		takePhotoAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// The pull view stops spinning before any outcome, including a failed load.
				stopRefresh();
				List<?> rows = (List<?>) takePhotoAction.getData();
				if (rows == null) {
					alertView.show(R.drawable.network_error, R.string.network_error);
					return;
				}
				// A refresh replaces the rows; a next page is added after them.
				if (isRefresh) {
					baseAdapter.clear();
				}
				baseAdapter.addAll(rows, true);
				// Load-more stays on only for a full page: 14 rows enables it, 13 ends paging.
				abPullToRefreshView.setLoadMoreEnable(rows.size() >= 14);
			}
		});
	}

	@Override
	public void onLoadData() {
		takePhotoAction.getConventientlyShoot(id);
		// Refresh restarts at page 1; otherwise the action's own counter moves on, for example
		// from 2 to 3.
		takePhotoAction.setCurrentPage(isRefresh ? 1 : takePhotoAction.getCurrentPage() + 1);
		takePhotoAction.execute(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImgModel photoSet = (ImgModel) baseAdapter.getItem(position);
		openPhotoSet(getActivity(), photoSet.getThemeId(), photoSet.getTitle());
	}

	/**
	 * Shared with the theme list, which passes its linked id as the theme id; the id travels as
	 * text in the bundle.
	 */
	static void openPhotoSet(Context context, int themeId, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("themeId", themeId + "");
		bundle.putString("title", title);
		bundle.putBoolean("hasCol", true);
		SubjectPhotoBrowserActivity.launcher(context, SubjectPhotoBrowserActivity.class, bundle);
	}
}
