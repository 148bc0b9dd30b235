/*
 * Binds broke rows through the base bean adapter and fills the extra picture strip itself, with
 * one equal-width ImageView for each URL of the item.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.List;

import net.dravator.temp.adapter.BaseBeanAdapter;
import net.dravator.temp.bean.BrokeItem;

/** Broke rows; the last view id holds the row's pictures. */
public class BrokeModelAdapter extends BaseBeanAdapter {

	private int imgsId;

	public BrokeModelAdapter(Context context, int layoutId, int[] viewIds, Class<?> beanClass, String[] fieldNames) {
		super(context, layoutId, viewIds, beanClass, fieldNames);
		// By contract the last id in viewIds is the picture strip; the caller must place it at the
		// end.
		imgsId = viewIds[viewIds.length - 1];
	}

	@Override
	protected void bindView(View view, Object item) {
		LinearLayout imgs = (LinearLayout) view.findViewById(imgsId);
		// Clears the pictures of an earlier bind of the same row view before new ones are added.
		imgs.removeAllViews();
		List<String> urls = ((BrokeItem) item).getImgUrls();
		// A null or empty list hides the strip, so the row takes no space for pictures.
		imgs.setVisibility(urls == null || urls.isEmpty() ? View.GONE : View.VISIBLE);
		if (urls != null) {
			for (String url : urls) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Width 0 with weight 1 shares the width evenly; for three URLs, each picture gets
				// a third of the strip.
				imgs.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				// Null options mean the app's default display options.
				ImageLoaderUtil.displayImage(imageView, url, null, null);
			}
		}
	}
}
