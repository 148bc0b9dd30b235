package net.dravator.temp.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.temp.bean.HomeItem;
import net.dravator.temp.bean.ShowLinkedModel;

public class HomeListParse {

	/**
	 * Parses general/GetIndexStyle into a map: "IndexFlash" the carousel's entries
	 * (ArrayList&lt;ShowLinkedModel&gt;), "IndexList" the home groups (ArrayList of HomeItem); null unless
	 * the answer is a success.
	 */
	public static Object AdvRotationParse(String json) {
		// An unreachable or unreadable answer has status 0, so it also gives null.
		if (HttpRequestHelper.getStatus(json) != TempHttpParams.SUCCESS) {
			return null;
		}
		JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
		Gson gson = new Gson();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A missing key stays out of the map, so callers get null for it, not an empty list.
		if (data.has("IndexFlash")) {
			// The TypeToken keeps the element type, so entries come out as ShowLinkedModel rather
			// than maps.
			map.put("IndexFlash", gson.fromJson(data.get("IndexFlash"), new TypeToken<ArrayList<ShowLinkedModel>>() {
			}.getType()));
		}
		if (data.has("IndexList")) {
			map.put("IndexList", gson.fromJson(data.get("IndexList"), new TypeToken<ArrayList<HomeItem>>() {
			}.getType()));
		}
		return map;
	}
}
