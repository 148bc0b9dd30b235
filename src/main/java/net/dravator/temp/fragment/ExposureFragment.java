/*
 * Fixed news-style list whose constructor takes action before id; super receives them reordered.
 */
package net.dravator.temp.fragment;

/** The exposure list. */
public class ExposureFragment extends TxtNewsFragment {

	public ExposureFragment() {
		this(null, null, null);
	}

	/**
	 * Argument order is action, id, module type; the call below swaps the first two for the
	 * parent.
	 */
	public ExposureFragment(String action, String id, String moduleType) {
		super(false, id, action, moduleType);
	}
}
