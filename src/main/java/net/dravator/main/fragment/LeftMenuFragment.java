/*
 * Shows a grid menu of ShowLinkedModel items and reports the tapped item to an ItemChangeListener.
 * onCreateView finds the grid and creates the location helper. onActivityCreated then builds the
 * adapter and the request action and calls onLoadData, which needs both. Items come from the list
 * cached in the application under "homeItems" or, without it, from the "General/GetShowByKey"
 * request; the full list is cached and only its non-VIP items are shown. After any pause, onResume
 * refills the grid: level-2 users get the full cached list, everyone else the non-VIP one.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.LeftMenuAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.help.PermissionManager;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 左边菜单
 */
public class LeftMenuFragment extends Fragment implements View.OnClickListener{

	private GridView leftMenu;
	private LeftMenuAdapter menuAdapter;
	private ShowLinkedModelAction leftMenuAction;
	private ItemChangeListener itemChangeListener;
	private FragmentHomeActivity homeActivity;
	/**
	 * Set in onPause and not cleared anywhere in this class, so every onResume after the first
	 * pause rebuilds the grid.
	 */
	private boolean isPause=false;
	private MyLocationUtil locationUtil;//定位
	private PermissionManager permissionManager;
	/**
	 * Only items whose getVip() is 0 are kept here. Each call to initNoVipList fills it afresh.
	 */
	private List noVipList=new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a FragmentHomeActivity, because its menu is used when an item is
		// tapped.
		homeActivity=(FragmentHomeActivity) getActivity();
		View view=inflater.inflate(R.layout.left_menu_layout, null);
		leftMenu=(GridView)view.findViewById(R.id.leftMenu);
		// Made once: a view made again reuses the listener that onDestroy stops.
		if(locationUtil==null)
			locationUtil=new MyLocationUtil(getActivity());
		requestRights();	
		return view;
	}
	//动态申请权限
		private void requestRights() {
			permissionManager = new PermissionManager.Builder(getActivity())
					.setFragment(this)
					.setPermissions(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"})
					.setPmsRationaleDigFuncationMemos(new String[] { getActivity().getResources().getString(R.string.app_name)+"要使用sd卡保存文件",
							getActivity().getResources().getString(R.string.app_name)+"要使用您的位置信息"})
					.setRequestCodes(new int[] {100, 101 })
					.create();
			// Location starts here only when every permission is already granted; otherwise the
			// request is made and location starts once the user grants them all.
			if (!permissionManager.havePermissons()) {
					permissionManager.requestPermissons();
			}else{
				 locationUtil.startLocation();
			}
			
		}
	@Override
	public void onResume() {
		super.onResume();
		if(isPause){
			menuAdapter.clear();
			if(UIApplication.getInstance().getUserModel()!=null){
				UserModel user= UIApplication.getInstance().getUserModel();
				// A level-2 user with no cached list, or an empty one, is left with an empty grid
				// because the adapter was cleared above.
				if(user.getLevel()==2){
					List homeItems=(List) UIApplication.application.getParam("homeItems");
					if(homeItems!=null&&homeItems.size()>0){
						menuAdapter.addList(homeItems);
					}
				}else{
					menuAdapter.addList(noVipList);
				}
			}else{
				menuAdapter.addList(noVipList);
			}
			menuAdapter.notifyDataSetChanged();
		}
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuAdapter=new LeftMenuAdapter(getActivity());
		leftMenu.setAdapter(menuAdapter);
		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ShowLinkedModel model=(ShowLinkedModel)parent.getAdapter().getItem(position);
				// setItemChangeListener must have been called before the first tap.
				itemChangeListener.onItemChange(model);
				homeActivity.menu.showContent();
			}
		});
		leftMenuAction=new ShowLinkedModelAction(getActivity());
		leftMenuAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public void onPostExecute() {
				Object object=leftMenuAction.getData();
				if(object!=null)
				{
					List allItem=(ArrayList<ShowLinkedModel>)object;
					if(allItem!=null && allItem.size()!=0){
						// The unfiltered list is cached, so onLoadData and the level-2 branch of
						// onResume later get every item, VIP ones included.
						UIApplication.application.setParam("homeItems", allItem);
							initNoVipList(allItem);
							menuAdapter.clear();
							menuAdapter.addList(noVipList);
							menuAdapter.notifyDataSetChanged();		
					}
				}
			}
		});
		// Runs last because it uses menuAdapter and leftMenuAction, both created just above.
		onLoadData();
		
	}
	public void onLoadData()
	{
		HashMap<String,Object> requestParams=new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key","Jiugongge");
		// Set before the cache check, so the action is ready if execute runs below.
		leftMenuAction.setRequestParams(requestParams);
		
		List<ShowLinkedModel> homeItems=(List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
		// A cached list, even an empty one, skips the request; the request callback itself caches
		// only non-empty lists.
		if(homeItems!=null){
			initNoVipList(homeItems);
			menuAdapter.clear();
			menuAdapter.addList(noVipList);
			menuAdapter.notifyDataSetChanged();
		}else{
		  //没有缓存
			leftMenuAction.execute(true);
		}
		
	}

	public void setItemChangeListener(ItemChangeListener itemChangeListener) {
		this.itemChangeListener = itemChangeListener;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/** 改变榜Listener **/
	public interface ItemChangeListener {
		void onItemChange(ShowLinkedModel model);
	}
	/**
	 * Example: items with getVip() 0, 1 and 0 leave two items; entries that are not
	 * ShowLinkedModel are skipped.
	 */
	public void initNoVipList(List itemList){
		noVipList.clear();
		for (Object object : itemList) {
			if(object instanceof ShowLinkedModel){
				ShowLinkedModel model=(ShowLinkedModel)object;
				if(model.getVip()==0){
					noVipList.add(model);
				}
			}
		}
	}
	/** The result of requestRights' request, which the host activity hands on. */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Ignores the arguments and asks permissionManager again, as requestRights does, so
		// location starts only under the same check.
		if (permissionManager.havePermissons()) {
			locationUtil.startLocation();
		}
	}
	public void onPause(){
		super.onPause();
		 isPause=true;
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
	/** Stops the location updates when the menu goes away. */
	public void onDestroy(){
		super.onDestroy();
		locationUtil.stopListener();
	}
}
