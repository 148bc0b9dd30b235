/*
 * Loads the news list for an id, with module type 13003, in large-image rows.
 */
package net.dravator.temp.fragment;

import net.dravator.d0400.R;

/** The subjects list. */
public class SubjectFragment extends TxtNewsFragment {

	public SubjectFragment() {
		this(null);
	}

	public SubjectFragment(String id) {
		super(false, id, "News/getnewslist", "13003");
		itemLayout = R.layout.big_img_item_layout;
	}
}
