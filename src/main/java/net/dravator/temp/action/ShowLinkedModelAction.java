/*
 * Hands the map set by setRequestParams, unchanged, to HttpRequestHelper.getList and passes the
 * ShowLinkedModel list it returns to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;

/** Loads module entries (ShowLinkedModel) for the given request. */
public class ShowLinkedModelAction extends BaseAction {

	/**
	 * Must be set before the action runs; no parameters are added here.
	 */
	private HashMap<String, Object> requestParams;

	public ShowLinkedModelAction(Context context) {
		super(context);
	}

	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}

	@Override
	protected void doInbackground() {
		update(HttpRequestHelper.getList(requestParams, ShowLinkedModel.class));
	}
}
