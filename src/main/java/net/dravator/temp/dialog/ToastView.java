package net.dravator.temp.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.dravator.temp.application.UIApplication;

/** A short message; it may be called from any thread, a web page's bridge among them. */
public class ToastView {

	public static void showToast(final String text) {
		// Posting to the main looper lets any thread call this; the toast shows once the main
		// thread reaches it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UIApplication.application, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToast(int resId) {
		// The string is looked up on the caller's thread; only the showing is posted.
		showToast(UIApplication.application.getString(resId));
	}
}
