package net.dravator.temp.bean;

import java.util.List;

/**
 * An answer whose "data" is a list of module entries.
 */
public class ShowLinkedModelList {

	private List<ShowLinkedModel> data;

	public List<ShowLinkedModel> getData() {
		return data;
	}
}
