package net.dravator.temp.bean;

/** A news row; moduleType tells how it opens (2 detail, 4 or 8 content, 16 video, -1 image set). */
public class NewsModel {

	private int id;
	private String title;
	private String wapUrl;
	/**
	 * An int, so a missing value reads as 0, which matches none of the listed types.
	 */
	private int moduleType;
	private String videoUrl;
	private int upNum;
	private int downNum;
	private int commentCount;
	private String imgUrl;
	private String publisDate;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public int getModuleType() {
		return moduleType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
