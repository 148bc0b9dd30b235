/*
 * Loads the news list for an id, with module type 17004.
 */
package net.dravator.temp.fragment;

/** The sayings list. */
public class SayingFragment extends TxtNewsFragment {

	public SayingFragment() {
		this(null);
	}

	public SayingFragment(String id) {
		super(false, id, "News/getnewslist", "17004");
	}
}
