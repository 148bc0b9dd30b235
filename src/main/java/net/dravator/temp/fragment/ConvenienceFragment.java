package net.dravator.temp.fragment;

/** A grid of service modules. */
public class ConvenienceFragment extends CityFragment {

	public ConvenienceFragment() {
		this(null);
	}

	public ConvenienceFragment(String id) {
		// Same request, grid and item layout as CityFragment.
		super(id);
	}
}
