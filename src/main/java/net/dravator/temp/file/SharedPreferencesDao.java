/*
 * Stores flags, the device id and the logged-in user in the private "user_info" file. Each save
 * commits one key on its own, and getUserModel rebuilds a UserModel from the user keys. A stored
 * userId of 0 means nobody is logged in, so saving 0 amounts to logging out.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import net.dravator.temp.bean.UserModel;

/** The app's own settings: the home guide flag, this device's client id and the logged-in user. */
public class SharedPreferencesDao {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	public static boolean getHomeLead(Context context) {
		// false until saveHomeLead stores a value.
		return preferences(context).getBoolean("homeLead", false);
	}

	public static void saveHomeLead(Context context, boolean homeLead) {
		preferences(context).edit().putBoolean("homeLead", homeLead).commit();
	}

	/**
	 * Creates a random UUID on first use and stores it, so later calls return the same id.
	 */
	public static String getClientId(Context context) {
		String clientId = preferences(context).getString("clientId", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			preferences(context).edit().putString("clientId", clientId).commit();
		}
		return clientId;
	}

	/**
	 * The user is saved as four separate commits; getUserModel reads whatever has been stored so
	 * far.
	 */
	public static void saveUserId(Context context, int userId) {
		preferences(context).edit().putInt("userId", userId).commit();
	}

	public static void saveUserName(Context context, String userName) {
		preferences(context).edit().putString("userName", userName).commit();
	}

	public static void saveUserEmail(Context context, String email) {
		preferences(context).edit().putString("email", email).commit();
	}

	public static void saveUserLevel(Context context, int level) {
		preferences(context).edit().putInt("level", level).commit();
	}

	/** The user saved at the last login, or null when nobody is logged in (user id 0). */
	public static UserModel getUserModel(Context context) {
		SharedPreferences preferences = preferences(context);
		int userId = preferences.getInt("userId", 0);
		// Missing text fields read as "" and a missing level as 0. For example, with userId 42 and
		// no saved name, userName is "".
		return userId == 0 ? null : new UserModel(userId, preferences.getString("userName", ""),
				preferences.getString("email", ""), preferences.getInt("level", 0));
	}
}
