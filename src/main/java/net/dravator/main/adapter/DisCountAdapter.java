package net.dravator.main.adapter;

import android.content.Context;

import net.dravator.temp.adapter.BaseBeanAdapter;

/** Discount news rows: title, ups, downs, comments and image. */
public class DisCountAdapter extends BaseBeanAdapter {

	public DisCountAdapter(Context context, int layoutId, int[] viewIds, Class<?> beanClass, String[] fieldNames) {
		// All binding is done by field name in the base class.
		super(context, layoutId, viewIds, beanClass, fieldNames);
	}
}
