/*
 * Holds the start image address; getStartImage downloads the file it points to.
 */
package net.dravator.temp.bean;

public class StartImgModel {

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
