/*
 * Loads one page's items by id and turns each into a child fragment through
 * TemplateLogic.skipToTemplate, handing the fragments and their models to addData of
 * BasePageFragment. isHomeTemp chooses between two requests. "general/getindexlist" is read as a
 * HomeItemList whose first HomeItem supplies the items, and "General/GetShowById" is read as a
 * ShowLinkedModelList. The request is made once, from onActivityCreated, and its result is cached
 * under the action plus the id.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0400.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.HomeItem;
import net.dravator.temp.bean.HomeItemList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewsPageFragment extends BasePageFragment {

	private String id;
	private RequestAction horizontalAction;
	public boolean isHomeTemp=false;
	
	/**
	 * With this constructor id stays null and isHomeTemp false, so the request is sent with a null
	 * id.
	 */
	public NewsPageFragment(){
		
	}
	public NewsPageFragment(String id,boolean isHomeTemp) {
		this.id = id;
		this.isHomeTemp=isHomeTemp;
	}
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public void initData() {
		horizontalAction = new RequestAction(getActivity());
		horizontalAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				// The loading indicator is shown while the request runs and hidden first thing in
				// onPostExecute.
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				Object object = horizontalAction.getData();
				if (object != null) {
					if (object instanceof String) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(object.toString());
							if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
								alertView.show(R.drawable.network_error,jsonObject.getString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (object instanceof HomeItemList) {
						HomeItemList list = (HomeItemList) object;
						if (list.getData() != null && list.getData().size() > 0) {
							// Only the first HomeItem's data is shown; the rest of the list is
							// ignored.
							HomeItem item=list.getData().get(0);
							if ( item.getData()!= null && item.getData().size() > 0) {
									BindData(item.getData());
								}
						}
					} else {
						ShowLinkedModelList list = (ShowLinkedModelList) object;
						if(list.getData() != null && list.getData().size() >0){
							BindData(list.getData());
						}
					}
				}
			}
		});
		RequestpPara para = new RequestpPara();
		para.getPara().put("id", id);
		if(isHomeTemp){
			para.getPara().put("action", "general/getindexlist");
			para.setTargetClass(HomeItemList.class);
		}else{
			para.getPara().put("action", "General/GetShowById");
			para.setTargetClass(ShowLinkedModelList.class);
		}
		para.isCache = true;
		// Example: id "12" with isHomeTemp true gives the cache key "general/getindexlist12".
		para.setCacheKey(para.getPara().get("action") + id);
		horizontalAction.setRequestpPara(para);
		horizontalAction.execute(true);
	}

	
	public void BindData(List<ShowLinkedModel> datas) {
		ArrayList<Object> items=new ArrayList<Object>();
		if (datas == null || datas.size() == 0) {
			return;
		} 
		ArrayList<Fragment> alArrayList=new ArrayList<>();
		// Fragments and models are added in the same order, so index i of one list matches index i
		// of the other.
		for (int i = 0; i < datas.size(); i++) {
			ShowLinkedModel navigation = datas.get(i);
			items.add(navigation);
			alArrayList.add(TemplateLogic.skipToTemplate(getActivity(),
					navigation,2));
		}
		addData(alArrayList,items);
	}
}
