package net.dravator.temp.fragment;

/** A grid of service modules. */
public class SimpleConvenienceFragment extends CityFragment {

	public SimpleConvenienceFragment() {
		this(null);
	}

	public SimpleConvenienceFragment(String id) {
		super(id);
	}
}
