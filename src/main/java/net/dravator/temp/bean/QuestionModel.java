package net.dravator.temp.bean;

/** A complaint; status is one of the HttpParams states. */
public class QuestionModel {

	private int id;
	private int uid;
	private String contents;
	private String imgUrl;
	private String wapUrl;
	/**
	 * An int, so it reads as 0 when the answer leaves it out.
	 */
	private int status;

	public String getWapUrl() {
		return wapUrl;
	}

	public int getStatus() {
		return status;
	}
}
