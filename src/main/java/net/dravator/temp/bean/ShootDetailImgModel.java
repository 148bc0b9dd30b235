package net.dravator.temp.bean;

/** One image of a photo set; count is the number of comments on the set. */
public class ShootDetailImgModel {

	private String imgUrl;
	/**
	 * The same set-wide comment count repeats on every image of the set.
	 */
	private int count;
	private String title;

	public String getImgUrl() {
		return imgUrl;
	}

	public int getCount() {
		return count;
	}
}
