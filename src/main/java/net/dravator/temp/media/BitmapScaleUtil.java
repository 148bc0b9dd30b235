/*
 * Loads an image file downsampled close to screen size, then stretched to exactly the screen's
 * pixels.
 */
package net.dravator.temp.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class BitmapScaleUtil {

	/** The image file scaled to the screen, or null when it can't be read. */
	public static Bitmap scaleBitmapToScreenSize(Context context, String path) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the bounds, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// For example, 2160×3840 on a 1080×1920 screen gives min(2, 2) = 2; an image smaller than
		// the screen gives 0, which becomes 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / metrics.widthPixels, options.outHeight / metrics.heightPixels));
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Width and height are set independently, so the aspect ratio is not kept.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, metrics.widthPixels, metrics.heightPixels, true);
	}
}
