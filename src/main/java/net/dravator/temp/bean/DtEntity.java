package net.dravator.temp.bean;

import java.util.List;

/** A radio station: its name, stream URL and programme bill. */
public class DtEntity {

	private String title;
	private String url;
	/**
	 * Has no setter, so only reflective parsing fills it; it stays null otherwise.
	 */
	private List<DtItemEntity> bill;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public List<DtItemEntity> getBill() {
		return bill;
	}
}
