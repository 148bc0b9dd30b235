/*
 * Reports the network flag held by the application object.
 */
package net.dravator.temp.network;

import net.dravator.temp.application.UIApplication;

public class NetWork {

	public static boolean getNetworkStatus() {
		return UIApplication.application.isHasNetWork();
	}
}
