/*
 * Supplies a tab strip with one centred text view per ShowLinkedModel entry, each sized to its
 * title and as tall as its parent.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

/** The tabs of a tab strip: one text per module entry. */
public class TvItemTabAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<Object> tabs = new ArrayList<Object>();

	public TvItemTabAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends to the tabs already held, so calling it twice shows both batches.
	 */
	public void addTab(ArrayList<Object> tabs) {
		this.tabs.addAll(tabs);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Object getItem(int position) {
		return tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call; convertView is not reused.
		TextView tab = new TextView(context);
		tab.setText(((ShowLinkedModel) tabs.get(position)).getTitle());
		tab.setTextSize(16);
		tab.setGravity(Gravity.CENTER);
		// The 24 is in pixels, as setPadding takes them.
		tab.setPadding(24, 0, 24, 0);
		tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return tab;
	}
}
