/*
 * Holds one saved favourite, filled through setters. Only newsId and newsType have getters, so
 * these two are the fields other code can read back from it. The remaining fields have setters and
 * no getters in this class.
 */
package net.dravator.temp.bean;

/** A favourite kept on the device: a news item or a photo set. */
public class CollectionNewsModel {

	private String newsId;
	private String title;
	/**
	 * A count kept as an int, unlike the text fields around it.
	 */
	private int upNum;
	private String newsType;
	private String type;
	/**
	 * Up to three image addresses, each set on its own, so any of them may stay null.
	 */
	private String imageUrlOne;
	private String imageUrlTwo;
	private String imageUrlThree;
	/**
	 * Kept as text; no format is checked here.
	 */
	private String date;
	private String tempType;
	private String wapUrl;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpNum(int upNum) {
		this.upNum = upNum;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setImageUrlOne(String imageUrlOne) {
		this.imageUrlOne = imageUrlOne;
	}

	public void setImageUrlTwo(String imageUrlTwo) {
		this.imageUrlTwo = imageUrlTwo;
	}

	public void setImageUrlThree(String imageUrlThree) {
		this.imageUrlThree = imageUrlThree;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTempType(String tempType) {
		this.tempType = tempType;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}
}
