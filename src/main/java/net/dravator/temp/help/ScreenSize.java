package net.dravator.temp.help;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSize {

	public static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/** The screen's size class for server images: 0 up to 480 pixels wide, 1 up to 720, 2 above. */
	public static int getScreenSizeIndex(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// E.g. 480 gives 0, 720 gives 1, 1080 gives 2.
		return width <= 480 ? 0 : width <= 720 ? 1 : 2;
	}
}
