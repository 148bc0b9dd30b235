/*
 * Application subclass that loads configuration and analytics settings at startup and keeps one
 * shared MediaPlayer, built lazily by getPlayer and discarded by releasePlayer.
 */
package net.dravator.main.application;

import android.media.MediaPlayer;

import com.umeng.analytics.MobclickAgent;

import net.dravator.main.common.Appconfig;
import net.dravator.temp.application.UIApplication;

public class UIMainApplication extends UIApplication {
	
	public static MediaPlayer player;

	@Override
	public void onCreate() {
		// Runs before super.onCreate, so the config arrays are filled before the parent's startup
		// code runs.
		Appconfig.initConfig(this);

		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		super.onCreate();
	}
	
	
	
	public static MediaPlayer getPlayer() {
		if(player == null){
			player = new MediaPlayer();
		}
		return player;
	}
	
	public static void releasePlayer() {
		if(player != null){
			player.release();
			player = null;
			System.gc();
		}
	}
	
	
}
