package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A short message over the screen with its icon; it hides itself after two seconds, a progress message when replaced. */
public class UIAlertView extends TextView {

	private Runnable hide = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};

	public UIAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	public void show(int drawableRes, int stringRes) {
		show(drawableRes, getContext().getString(stringRes));
	}

	public void show(int drawableRes, String message) {
		// Replaces any icon from an earlier message.
		setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
		setText(message);
		setVisibility(View.VISIBLE);
		// Restarts the two-second timer so each new message gets its full time.
		removeCallbacks(hide);
		postDelayed(hide, 2000);
	}

	public void showProgress(int stringRes) {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		setText(stringRes);
		setVisibility(View.VISIBLE);
		// No hide is scheduled, so the progress message stays until a show call replaces it.
		removeCallbacks(hide);
	}
}
