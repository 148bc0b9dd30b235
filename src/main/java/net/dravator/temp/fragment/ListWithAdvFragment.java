/*
 * Loads the news list for an id, with module type 14002, in text rows.
 */
package net.dravator.temp.fragment;

/** A news list. */
public class ListWithAdvFragment extends TxtNewsFragment {

	public ListWithAdvFragment() {
		this(null);
	}

	public ListWithAdvFragment(String id) {
		super(false, id, "News/getnewslist", "14002");
	}
}
