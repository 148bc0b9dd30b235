package net.dravator.temp.fragment;

import net.dravator.d0400.R;

/** Large images without titles: news rows, or with flag "1" module entries with images. */
public class BigImgNoTitleFragment extends TxtNewsFragment {

	public BigImgNoTitleFragment() {
		this(null, null, null);
	}

	public BigImgNoTitleFragment(String id, String flag, String moduleType) {
		// Only flag "1" loads module entries with images; any other flag, null included, loads
		// news rows.
		super(false, id, "1".equals(flag) ? "modilar/GetChildModilarWithImg" : "News/getnewslist", moduleType);
		itemLayout = R.layout.big_img_item_layout;
		fieldNames = new String[] { "", "imgUrl" };
	}
}
