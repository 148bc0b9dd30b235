/*
 * A row of the report list; only id, wapUrl and imgUrls have getters here, and the other fields
 * are held without them.
 */
package net.dravator.temp.bean;

import java.util.List;

/** One entry of the broke (citizen report) list. */
public class BrokeItem {

	private int id;
	private String title;
	private String description;
	private String userName;
	private int commentCount;
	private String create_Date;
	private String wapUrl;
	private List<String> imgUrls;

	public int getId() {
		return id;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public List<String> getImgUrls() {
		return imgUrls;
	}
}
