/*
 * Confirms a number in a dialog, then opens the dialer with it.
 */
package net.dravator.temp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/** Asks before dialling a number. */
public class UICallPhoneView {

	public static void showCallPhoneDialog(final Context context, final String message, final String phoneNum) {
		// Posting to the main looper lets callers on any thread show the dialog.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle(phoneNum).setMessage(message).setNegativeButton("取消", null)
						.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_DIAL only fills the dialer; the user still places the
								// call there.
								context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
							}
						}).show();
			}
		});
	}
}
