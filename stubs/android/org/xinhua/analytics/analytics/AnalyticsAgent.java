// Stand-in for an analytics service's SDK (not served here): it only logs what it is told.
package org.xinhua.analytics.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Every method only logs its String argument or the context's class name, under one tag.
 */
public class AnalyticsAgent {

	public static void onPageStart(Context context, String pageName) {
		Log.i("AnalyticsAgent", "onPageStart " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		Log.i("AnalyticsAgent", "onPageEnd " + pageName);
	}

	public static void onResume(Context context) {
		Log.i("AnalyticsAgent", "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("AnalyticsAgent", "onPause " + context.getClass().getName());
	}

	public static void setUserId(Context context, String userId) {
		Log.i("AnalyticsAgent", "setUserId " + userId);
	}

	public static void setUserName(Context context, String userName) {
		Log.i("AnalyticsAgent", "setUserName " + userName);
	}
}
