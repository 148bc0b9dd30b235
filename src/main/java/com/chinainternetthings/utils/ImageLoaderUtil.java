package com.chinainternetthings.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {

	/** Shows the image at url in the view, with the app's default options when none are given. */
	public static void displayImage(ImageView imageView, String url, ImageLoadingListener listener, DisplayImageOptions options) {
		// This only reorders the arguments: the library takes url, view, options, listener, and
		// null listener and options are passed through as they are.
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}
}
