package net.dravator.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.HomeItem;
import net.dravator.temp.bean.ShowLinkedModel;

/** The home groups: each group's title over its entries; a tapped entry opens its page. */
public class HomeAdapter extends BaseAdapter {

	private FragmentHomeActivity activity;

	private List<Object> list = new ArrayList<Object>();

	public HomeAdapter(FragmentHomeActivity activity) {
		this.activity = activity;
	}

	public void clear() {
		list.clear();
	}

	public void addList(List<?> items) {
		list.addAll(items);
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.home_item_layout, parent, false);
		}
		HomeItem item = (HomeItem) list.get(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.getTitle());
		LinearLayout llItems = (LinearLayout) convertView.findViewById(R.id.llItems);
		llItems.removeAllViews();
		for (final ShowLinkedModel entry : item.getData()) {
			TextView tvEntry = (TextView) activity.getLayoutInflater().inflate(R.layout.home_entry_layout, llItems, false);
			tvEntry.setText(entry.getTitle());
			tvEntry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TemplateLogic.skipToTemplate(activity, entry, 1);
				}
			});
			llItems.addView(tvEntry);
		}
		return convertView;
	}
}
