package net.dravator.temp.bean;

/** One programme of a radio bill; times are "HH:mm". */
public class DtItemEntity {

	/**
	 * Zero-padded "HH:mm", so "09:30" sorts before "10:00" even as plain text.
	 */
	private String startTime;
	private String endTime;
	private String title;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTitle() {
		return title;
	}
}
