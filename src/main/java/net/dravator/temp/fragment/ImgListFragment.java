package net.dravator.temp.fragment;

/** The photo sets of a module. */
public class ImgListFragment extends PaikeFragment {

	public ImgListFragment() {
		this(null);
	}

	public ImgListFragment(String id) {
		// Loads through PaikeFragment's TakePhotoAction, not the generic request.
		super(id);
	}
}
