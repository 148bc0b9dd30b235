/*
 * Queues a download into the public Downloads folder and tells the user it started.
 */
package net.dravator.temp.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/** Downloads an app package with the system's download manager. */
public class DownLoadApk {

	public static void downloadApk(String url, Context context) {
		// The saved file is named after the URL's last path segment, for example "a/b/app.apk"
		// becomes "app.apk".
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS, url.substring(url.lastIndexOf('/') + 1));
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
	}
}
