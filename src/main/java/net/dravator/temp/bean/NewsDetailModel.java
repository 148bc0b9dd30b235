/*
 * Holds one news item's detail as read from JSON. Most fields only have getters, but title,
 * content, imgUrl, news_detail and shortUrl have setters too, so code can change them after
 * parsing. That lets the page built from content be stored beside it on the same object.
 */
package net.dravator.temp.bean;

/** A news item's detail; content is URL-encoded HTML and news_detail the page made from it. */
public class NewsDetailModel {

	private int id;
	private String title;
	private String content;
	private String publisDate;
	private String source;
	/**
	 * Text here, while NewsModel keeps moduleType as an int.
	 */
	private String moduleType;
	/**
	 * Also text here, while NewsModel keeps commentCount as an int.
	 */
	private String commentCount;
	private String modilarTitle;
	private String newsType;
	private String imgUrl;
	private String tempType;
	private String wapUrl;
	/**
	 * The underscore name is also the JSON key that fills it.
	 */
	private String news_detail;
	private String shortUrl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublisDate() {
		return publisDate;
	}

	public String getSource() {
		return source;
	}

	public String getModuleType() {
		return moduleType;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getModilarTitle() {
		return modilarTitle;
	}

	public String getNewsType() {
		return newsType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTempType() {
		return tempType;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public String getNews_detail() {
		return news_detail;
	}

	public void setNews_detail(String news_detail) {
		this.news_detail = news_detail;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}
}
