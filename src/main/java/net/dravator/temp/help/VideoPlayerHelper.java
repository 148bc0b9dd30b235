/*
 * Opens a URL with any installed app that accepts video types.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Plays a video in the device's player. */
public class VideoPlayerHelper {

	public static void palyVideo(String url, Activity activity, String title) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*");
		// The title is optional; without it, the player shows whatever it chooses.
		if (title != null) {
			intent.putExtra(Intent.EXTRA_TITLE, title);
		}
		activity.startActivity(intent);
	}
}
