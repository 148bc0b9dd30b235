/*
 * Set up once per process in onCreate, which publishes the instance in the static field and
 * restores the saved user. It also configures ImageLoader with one placeholder for loading, empty
 * and failed images, plus memory and disk caching. Screens then read the user, the network state
 * and the shared map through application or getInstance.
 */
package net.dravator.temp.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

import net.dravator.d0400.R;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.file.SharedPreferencesDao;

/**
 * The template's application: holds the logged-in user (null for a guest), a map of values shared
 * between screens, and sets up image loading.
 */
public class UIApplication extends Application {

	/**
	 * Null until onCreate runs; both this field and getInstance return it.
	 */
	public static UIApplication application;

	private UserModel userModel;

	private HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		userModel = SharedPreferencesDao.getUserModel(this);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zgws_img_list_bg)
				.showImageForEmptyUri(R.drawable.zgws_img_list_bg).showImageOnFail(R.drawable.zgws_img_list_bg)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
	}

	public static UIApplication getInstance() {
		return application;
	}

	public boolean isHasNetWork() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// False when there is no active network or it is not connected.
		return info != null && info.isConnected();
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserModel userModel) {
		// Only the in-memory user changes; nothing here writes it back through
		// SharedPreferencesDao.
		this.userModel = userModel;
	}

	public Object getParam(String key) {
		return params.get(key);
	}

	public void setParam(String key, Object value) {
		params.put(key, value);
	}
}
