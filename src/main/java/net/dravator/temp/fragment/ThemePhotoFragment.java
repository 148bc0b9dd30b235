package net.dravator.temp.fragment;

import android.view.View;
import android.widget.AdapterView;

import net.dravator.d0400.R;
import net.dravator.temp.bean.ShowLinkedModel;

/** Photo themes: entries with images, each one a photo set that opens in the photo browser. */
public class ThemePhotoFragment extends TxtNewsFragment {

	public ThemePhotoFragment() {
		this(null, null);
	}

	public ThemePhotoFragment(String id, String action) {
		super(false, id, action, "19003");
		itemLayout = R.layout.big_img_item_layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShowLinkedModel theme = (ShowLinkedModel) baseAdapter.getItem(position);
		PaikeFragment.openPhotoSet(getActivity(), theme.getLinkedDataId(), theme.getTitle());
	}
}
