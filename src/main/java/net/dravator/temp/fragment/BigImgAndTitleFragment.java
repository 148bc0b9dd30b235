package net.dravator.temp.fragment;

import net.dravator.d0400.R;

/** A list with a large image and a title per row. */
public class BigImgAndTitleFragment extends TxtNewsFragment {

	public BigImgAndTitleFragment() {
		this(null, null, null);
	}

	public BigImgAndTitleFragment(String id, String action, String moduleType) {
		super(false, id, action, moduleType);
		// Set after super, so it replaces the text row layout that TxtNewsFragment starts with.
		itemLayout = R.layout.big_img_item_layout;
	}
}
