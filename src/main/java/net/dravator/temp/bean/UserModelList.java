/*
 * The login answer: status and msg, with the user itself as data.
 */
package net.dravator.temp.bean;

public class UserModelList {

	private int status;
	private String msg;
	private UserModel data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public UserModel getData() {
		return data;
	}
}
