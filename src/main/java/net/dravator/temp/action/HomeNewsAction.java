/*
 * Sends a request whose only parameter is the action name and passes HttpRequestHelper.getList's
 * HomeItem result, whatever it is, straight to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.bean.HomeItem;
import net.dravator.temp.data.HttpRequestHelper;

/** Loads the home groups (HomeItem) from the server. */
public class HomeNewsAction extends BaseAction {

	public HomeNewsAction(Context context) {
		super(context);
	}

	@Override
	protected void doInbackground() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "general/getindexlist");
		update(HttpRequestHelper.getList(params, HomeItem.class));
	}
}
