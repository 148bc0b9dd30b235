/*
 * Wraps the list of HomeItem groups held in data, exposed only through its getter.
 */
package net.dravator.temp.bean;

import java.util.List;

public class HomeItemList {

	private List<HomeItem> data;

	public List<HomeItem> getData() {
		return data;
	}
}
