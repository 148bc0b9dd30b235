package net.dravator.temp.common;

import android.content.Context;
import android.util.Log;

/** Records a user's action (a module opened, a news item tapped, a like) for the statistics. */
public class BeHaviorUtils {

	/**
	 * Writes code, name and id to the log under the tag BeHaviorUtils.
	 */
	public static void customEventStatistics(Context context, String id, String code, String name) {
		Log.i("BeHaviorUtils", code + " " + name + " " + id);
	}
}
