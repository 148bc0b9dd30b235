package net.dravator.temp.fragment;

/** A grid of service modules. */
public class SimpleConvenienceFragment extends CityFragment {

	public SimpleConvenienceFragment(String id) {
		super(id);
	}
}
