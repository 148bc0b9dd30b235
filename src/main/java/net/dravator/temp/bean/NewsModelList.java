/*
 * Wraps the list of NewsModel rows held in data, exposed only through its getter.
 */
package net.dravator.temp.bean;

import java.util.List;

public class NewsModelList {

	private List<NewsModel> data;

	public List<NewsModel> getData() {
		return data;
	}
}
