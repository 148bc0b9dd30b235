package net.dravator.temp.action;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;

/**
 * Runs a RequestpPara. Its result is the answer parsed into the target class on success (a StatusModel
 * target whatever the status), the IndepenAnalysis result for an independent parse, otherwise the raw
 * JSON text (null when nothing came back). Cached requests answer from the cache while offline.
 */
public class RequestAction extends BaseAction {

	private RequestpPara requestpPara;

	private IndepenAnalysis indepenAnalysis;

	public RequestAction(Context context) {
		super(context);
	}

	public void setRequestpPara(RequestpPara requestpPara) {
		this.requestpPara = requestpPara;
	}

	public void setIndepenAnalysis(IndepenAnalysis indepenAnalysis) {
		this.indepenAnalysis = indepenAnalysis;
	}

	/** True while a page of this many rows is full, so another page may follow. */
	public boolean hasNextPage(int pageItemCount) {
		Object pageSize = requestpPara.getPara().get("pageSize");
		// A missing pageSize counts as 15. With pageSize 20, 20 rows give true and 19 give false.
		return pageItemCount >= Integer.parseInt(pageSize == null ? "15" : pageSize + "");
	}

	@Override
	protected void doInbackground() {
		// Works on a copy so pageNo is never written into the caller's map.
		HashMap<String, Object> para = new HashMap<String, Object>(requestpPara.getPara());
		if (requestpPara.isPage) {
			para.put("pageNo", getCurrentPage());
		}
		SharedPreferences cache = context.getSharedPreferences("request_cache", Context.MODE_PRIVATE);
		// The page number is appended so each page caches apart, e.g. key "news" on page 2 is
		// "news2".
		String cacheKey = requestpPara.getCacheKey() + (requestpPara.isPage ? getCurrentPage() : "");
		String json = null;
		// Uncached requests always go to the network; cached ones do only while connected.
		if (!requestpPara.isCache || UIApplication.application.isHasNetWork()) {
			json = HttpRequestHelper.post(para);
			// Only a non-null answer overwrites the cache, so a failed request keeps the last
			// stored copy.
			if (json != null && requestpPara.isCache) {
				cache.edit().putString(cacheKey, json).commit();
			}
		} else {
			json = cache.getString(cacheKey, null);
		}
		if (json == null) {
			update(null);
		} else if (requestpPara.isIndepenAnalysis) {
			update(indepenAnalysis.parseData(json));
		} else if (requestpPara.getTargetClass() == StatusModel.class
				|| HttpRequestHelper.getStatus(json) == TempHttpParams.SUCCESS && requestpPara.getTargetClass() != null) {
			update(HttpRequestHelper.bean(json, requestpPara.getTargetClass()));
		} else {
			update(json);
		}
	}

	public interface IndepenAnalysis {
		Object parseData(String jsonResult);
	}
}
