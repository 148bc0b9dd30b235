/*
 * Read-only fields of a photo set's detail, as read from JSON; getShootDetial returns it from an
 * answer's data.
 */
package net.dravator.temp.bean;

/** A photo set's detail. */
public class ShootDetailModle {

	private String title;
	private String content;
	private String imgUrl;
	private String shareUrl;
	/**
	 * Likes count kept as an int.
	 */
	private int upNum;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getUpNum() {
		return upNum;
	}
}
