// Stand-in for an analytics service's SDK (not served here): it only logs what it is told.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void openActivityDurationTrack(boolean track) {
		Log.i("MobclickAgent", "openActivityDurationTrack " + track);
	}

	public static void updateOnlineConfig(Context context) {
		Log.i("MobclickAgent", "updateOnlineConfig");
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause " + context.getClass().getName());
	}
}
