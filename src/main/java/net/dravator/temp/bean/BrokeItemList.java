/*
 * Wraps a list of BrokeItem held in data, exposed only through its getter.
 */
package net.dravator.temp.bean;

import java.util.List;

public class BrokeItemList {

	private List<BrokeItem> data;

	public List<BrokeItem> getData() {
		return data;
	}
}
