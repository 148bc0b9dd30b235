package net.dravator.temp.bean;

/** A web page's answer to commonJs: data holds a NewsDetailModel as JSON text. */
public class JsJsonBack {

	private String data;

	/**
	 * NewsDetailModel JSON as plain text, so it needs a second parse before use.
	 */
	public String getData() {
		return data;
	}
}
