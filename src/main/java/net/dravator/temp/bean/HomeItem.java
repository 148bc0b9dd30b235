package net.dravator.temp.bean;

import java.util.List;

/** A home group: its title and its entries. */
public class HomeItem {

	private String title;
	/**
	 * The group's entries; each opens the page its showModuleType picks.
	 */
	private List<ShowLinkedModel> data;

	public String getTitle() {
		return title;
	}

	public List<ShowLinkedModel> getData() {
		return data;
	}
}
