package net.dravator.main.fragment;

import net.dravator.temp.fragment.CityFragment;

/** A grid of the modules under an id. */
public class SimpleGirdViewFragment extends CityFragment {

	public SimpleGirdViewFragment() {
		// No-argument constructor for re-creation; the id is then null.
		this(null);
	}

	public SimpleGirdViewFragment(String id) {
		super(id);
	}
}
