/*
 * Holds a user's id, name, email and level, read from a login answer or rebuilt from saved
 * settings.
 */
package net.dravator.temp.bean;

public class UserModel {

	private int userId;
	private String userName;
	private String email;
	private int level;

	/**
	 * An empty user that a JSON reader can create and then fill.
	 */
	public UserModel() {
	}

	/**
	 * Used when SharedPreferencesDao.getUserModel rebuilds the saved user.
	 */
	public UserModel(int userId, String userName, String email, int level) {
		this.userId = userId;
		this.userName = userName;
		this.email = email;
		this.level = level;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getEmail() {
		return email;
	}

	public int getLevel() {
		return level;
	}
}
