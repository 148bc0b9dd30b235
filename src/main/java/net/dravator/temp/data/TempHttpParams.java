package net.dravator.temp.data;

/**
 * Interface fields are public static final, but the array's items can still be changed.
 */
public interface TempHttpParams {

	/** Settings copied from res/values/appconfig.xml by Appconfig.initConfig; item 0 is the server address. */
	String[] appConfing = new String[18];

	/** Answer status: success, and nothing (more) to show. */
	int SUCCESS = 2002;
	/**
	 * getList turns NO_DATA into an empty list.
	 */
	int NO_DATA = 2004;
}
