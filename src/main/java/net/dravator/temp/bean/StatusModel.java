package net.dravator.temp.bean;

/** A server answer whose data is a text. */
public class StatusModel {

	/**
	 * Compare with TempHttpParams.SUCCESS; it is 0 when the answer has no status.
	 */
	private int status;
	private String msg;
	private String data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
