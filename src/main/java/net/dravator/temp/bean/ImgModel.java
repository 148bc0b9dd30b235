package net.dravator.temp.bean;

/** A photo set in a photo list. */
public class ImgModel {

	/**
	 * An int here, while getShootDetial and getShootDetailImgList take a set's id as text.
	 */
	private int themeId;
	private String title;
	private String imgUrl;

	public int getThemeId() {
		return themeId;
	}

	public String getTitle() {
		return title;
	}
}
