/*
 * Loads the news list for an id, with module type 13002, in large-image rows.
 */
package net.dravator.temp.fragment;

import net.dravator.d0400.R;

/** The video list. */
public class PodCastFragment extends TxtNewsFragment {

	public PodCastFragment() {
		this(null);
	}

	public PodCastFragment(String id) {
		super(false, id, "News/getnewslist", "13002");
		itemLayout = R.layout.big_img_item_layout;
	}
}
