/*
 * Shows the home groups: the base adapter binds each group's title, and bindView adds one tappable
 * entry per ShowLinkedModel. A tap opens that entry's screen through TemplateLogic mode 1.
 */
package net.dravator.main.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.adapter.BaseBeanAdapter;
import net.dravator.temp.bean.HomeItem;
import net.dravator.temp.bean.ShowLinkedModel;

/** The home groups: each group's title over its entries; a tapped entry opens its page. */
public class HomeAdapter extends BaseBeanAdapter {

	private FragmentHomeActivity activity;

	public HomeAdapter(FragmentHomeActivity activity) {
		super(activity, R.layout.home_item_layout, new int[] { R.id.tvTitle }, HomeItem.class, new String[] { "title" });
		this.activity = activity;
	}

	public void addList(List<?> items) {
		addAll(items, false);
	}

	@Override
	protected void bindView(View view, Object item) {
		LinearLayout llItems = (LinearLayout) view.findViewById(R.id.llItems);
		// Drops entries from an earlier bind so a reused row does not pile them up.
		llItems.removeAllViews();
		for (final ShowLinkedModel entry : ((HomeItem) item).getData()) {
			// Inflating with the parent but without attaching keeps the layout params of llItems;
			// the entry is then added by hand below.
			TextView tvEntry = (TextView) activity.getLayoutInflater().inflate(R.layout.home_entry_layout, llItems, false);
			tvEntry.setText(entry.getTitle());
			tvEntry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mode 1 opens the entry's own screen.
					TemplateLogic.skipToTemplate(activity, entry, 1);
				}
			});
			llItems.addView(tvEntry);
		}
	}
}
