/*
 * Reads and writes text values in the private "base" preferences file.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/** Plain text settings kept on the device. */
public class SharedPreferencesBase {

	private SharedPreferences preferences;

	private SharedPreferencesBase(Context context) {
		preferences = context.getSharedPreferences("base", Context.MODE_PRIVATE);
	}

	/**
	 * Makes a new wrapper on every call, but each one opens the same "base" file.
	 */
	public static SharedPreferencesBase getInstance(Context context) {
		return new SharedPreferencesBase(context);
	}

	public String getStrParams(String key) {
		// A missing key reads as "".
		return getStrParams(key, "");
	}

	public String getStrParams(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void saveParams(String key, String value) {
		// commit writes synchronously on the calling thread; its success result is not passed
		// back.
		preferences.edit().putString(key, value).commit();
	}
}
