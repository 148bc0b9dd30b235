/*
 * Binds the left menu's grid cells from ShowLinkedModel rows through the base bean adapter.
 */
package net.dravator.main.adapter;

import android.content.Context;

import java.util.List;

import net.dravator.d0400.R;
import net.dravator.temp.adapter.BaseBeanAdapter;
import net.dravator.temp.bean.ShowLinkedModel;

/** The left menu's grid: each module's icon and title. */
public class LeftMenuAdapter extends BaseBeanAdapter {

	public LeftMenuAdapter(Context context) {
		// Ids and field names pair by position: "imgUrl" goes to ivNewsImg and "title" to tvTitle.
		super(context, R.layout.grid_item_layout, new int[] { R.id.ivNewsImg, R.id.tvTitle }, ShowLinkedModel.class,
				new String[] { "imgUrl", "title" });
	}

	public void addList(List<?> list) {
		addAll(list, false);
	}
}
