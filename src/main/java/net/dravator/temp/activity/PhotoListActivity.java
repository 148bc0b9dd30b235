/*
 * A full-screen photo browser built on PhotoBrowserBaseActivity. launcher packs the title, URL
 * list and start position into extras, onInit hands the URLs to the pager and jumps to that
 * position, and each page's image is loaded through ImageLoaderUtil.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chinainternetthings.activity.PhotoBrowserBaseActivity;
import com.chinainternetthings.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/** Pages through the given image URLs, starting at the given position. */
public class PhotoListActivity extends PhotoBrowserBaseActivity {

	public static void launcher(Context context, String title, ArrayList<String> imgUrls, int position) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putStringArrayList("imgUrls", imgUrls);
		bundle.putInt("position", position);
		BaseActivity.launcher(context, PhotoListActivity.class, bundle);
	}

	@Override
	protected void onInit() {
		setAdapter(getIntent().getStringArrayListExtra("imgUrls"));
		// Without a position extra the browser opens at the first image.
		pictureBrowseViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	protected void loadImageBitmap(String url, ImageView imageView) {
		ImageLoaderUtil.displayImage(imageView, url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The base class is told the URI once its bitmap has arrived.
				showImage(imageUri);
			}
		}, null);
	}

	/**
	 * This class keeps no bitmaps, so there is nothing to free here; the page callbacks below are
	 * likewise left empty.
	 */
	@Override
	protected void recycleBitmap(String uri) {
	}

	@Override
	protected void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onPageSelected(int position) {
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
	}
}
