package net.dravator.temp.fragment;

import net.dravator.d0400.R;

/** A grid of the modules under an id; a tapped module opens its page. */
public class CityFragment extends TxtNewsFragment {

	public CityFragment() {
		this(null);
	}

	public CityFragment(String id) {
		super(false, id, "General/GetShowById", "14001");
		// A grid, but it must still hold an AbsListView with id mListView for initView.
		contentLayout = R.layout.pull_gridview_layout;
		itemLayout = R.layout.grid_item_layout;
	}
}
