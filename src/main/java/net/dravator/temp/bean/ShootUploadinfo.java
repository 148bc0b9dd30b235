package net.dravator.temp.bean;

import java.util.List;

/** An upload: its text, its author and its pictures as Base64. */
public class ShootUploadinfo {

	private String title;
	private String content;
	private int userId;
	private String userName;
	/**
	 * Base64 text is about a third larger than the picture: 3 MB of image becomes about 4 MB.
	 */
	private List<String> imgs;

	/**
	 * Keeps the given list itself, so later changes to that list show up in the upload.
	 */
	public ShootUploadinfo(String title, String content, int userId, String userName, List<String> imgs) {
		this.title = title;
		this.content = content;
		this.userId = userId;
		this.userName = userName;
		this.imgs = imgs;
	}
}
