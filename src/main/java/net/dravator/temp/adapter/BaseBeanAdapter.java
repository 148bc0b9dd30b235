package net.dravator.temp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows each row in the given layout, binding the row's field named fieldNames[i]
 * to the view viewIds[i]: text into a TextView, an image URL into an ImageView. Subclasses bind the
 * ids that have no field name in bindView.
 */
public class BaseBeanAdapter extends BaseAdapter {

	protected Context context;

	private int layoutId;

	private int[] viewIds;

	private String[] fieldNames;

	/**
	 * Rows in the order added; clear and addAll are the only ways to change them.
	 */
	private List<Object> list = new ArrayList<Object>();

	/** beanClass is the rows' class; its fields are read by name. */
	public BaseBeanAdapter(Context context, int layoutId, int[] viewIds, Class<?> beanClass, String[] fieldNames) {
		// beanClass is not kept; fields are looked up on each row's own class.
		this.context = context;
		this.layoutId = layoutId;
		this.viewIds = viewIds;
		this.fieldNames = fieldNames;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * With notify false the caller must call notifyDataSetChanged itself.
	 */
	public void addAll(List<?> items, boolean notify) {
		list.addAll(items);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; every bound view is rewritten, with "" for a null text, so no
		// old value stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		Object item = list.get(position);
		// viewIds needs at least as many entries as fieldNames; ids beyond them are left to
		// bindView.
		for (int i = 0; i < fieldNames.length; i++) {
			View view = convertView.findViewById(viewIds[i]);
			Object value = fieldValue(item, fieldNames[i]);
			if (view instanceof ImageView) {
				// A null value passes a null URL to the image loader.
				ImageLoaderUtil.displayImage((ImageView) view, value == null ? null : value + "", null, null);
			} else if (view instanceof TextView) {
				((TextView) view).setText(value == null ? "" : value + "");
			}
		}
		bindView(convertView, item);
		return convertView;
	}

	protected void bindView(View view, Object item) {
	}

	private static Object fieldValue(Object item, String name) {
		try {
			// getDeclaredField sees only the row class's own fields, not inherited ones; a missing
			// or unreadable field gives null.
			Field field = item.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(item);
		} catch (Exception e) {
			return null;
		}
	}
}
