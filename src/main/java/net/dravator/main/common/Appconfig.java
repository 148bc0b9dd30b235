/*
 * Holds app-wide settings. Two enums with integer codes choose the home layout and the home style,
 * and both take their defaults when the class loads. initConfig copies the appconfing string array
 * resource into TempHttpParams.appConfing, then puts the first marketconfig entry in slot 17.
 */
package net.dravator.main.common;

import android.content.Context;

import net.dravator.d0400.R;
import net.dravator.temp.data.TempHttpParams;

public class Appconfig {
	public enum AppHomeTemplate {
		TEMPLATELEFTRIGHT(0), TEMPLATESIDE(1);

		private int mIntValue;

		AppHomeTemplate(int modeInt) {
			mIntValue = modeInt;
		}

		int getIntValue() {
			return mIntValue;
		}

		static AppHomeTemplate getDefault() {
			return TEMPLATELEFTRIGHT;
		}

	}

	public static AppHomeTemplate homeTemplate = AppHomeTemplate.getDefault();

	public enum HomeStyle {
		DEFAULT(16), ADVROTATION(17), COMBINATION(18);

		private int mIntValue;

		HomeStyle(int modeInt) {
			mIntValue = modeInt;
		}

		int getIntValue() {
			return mIntValue;
		}

		static HomeStyle getDefault() {
			return DEFAULT;
		}

	}

	public static HomeStyle homeStyle = HomeStyle.getDefault();

	private static String[] config;

	/**
	 * 初始化
	 */
	public static void initConfig(Context context) {
		config = context.getResources().getStringArray(R.array.appconfing);
		boolean check = config != null;
		check &= config.length > 0;
		if (!check) {
			throw new ConfigNullException("appconfig.xml文件不能为空");
		}
		// Copies element by element into the existing array, so appConfing must be at least as
		// long as the resource array or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < config.length; i++) {
			TempHttpParams.appConfing[i] = config[i];
		}
		// Slot 17 is overwritten only when appConfing has 18 or more slots; e.g. with exactly 18
		// slots, index 17 is the last one.
		if (TempHttpParams.appConfing.length > 17) {
			config = context.getResources().getStringArray(R.array.marketconfig);
			TempHttpParams.appConfing[17] = config[0];
		}
	}

}
