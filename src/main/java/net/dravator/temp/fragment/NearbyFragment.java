package net.dravator.temp.fragment;

/** The nearby news list. */
public class NearbyFragment extends TxtNewsFragment {

	public NearbyFragment() {
		// Id and moduleType are fixed; no constructor takes an id.
		super(false, "18001", "News/getnewslist", "18001");
	}
}
