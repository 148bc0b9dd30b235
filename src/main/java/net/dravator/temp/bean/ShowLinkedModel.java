/*
 * Holds one module entry; it is Serializable so a whole entry can be passed between screens as one
 * value.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/** A module entry: its page is chosen by showModuleType and loads linkedDataId. */
public class ShowLinkedModel implements Serializable {

	/**
	 * Fixed at 1, so a serialized entry still reads back as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int linkedDataId;
	private String title;
	private String showModuleType;
	private String outLink;
	/**
	 * An int flag read through getVip; this class puts no bound on its value.
	 */
	private int vip;
	private String imgUrl;

	public int getLinkedDataId() {
		return linkedDataId;
	}

	public String getTitle() {
		return title;
	}

	public String getShowModuleType() {
		return showModuleType;
	}

	public String getOutLink() {
		return outLink;
	}

	public int getVip() {
		return vip;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
