/*
 * Logs the device's GPS position while listening. startLocation registers this object for updates,
 * stopListener removes the same object again, and each fix is written to the log.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

/** Follows the device's location while started. */
public class MyLocationUtil implements LocationListener {

	private LocationManager locationManager;

	public MyLocationUtil(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startLocation() {
		try {
			// Updates arrive at most every 60000 ms (60 s) and only after a move of at least 100
			// m.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, this);
		} catch (RuntimeException e) {
			Log.e("MyLocationUtil", "location unavailable", e);
		}
	}

	public void stopListener() {
		// Must pass the same listener that was registered, which here is always this.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.i("MyLocationUtil", location.getLatitude() + "," + location.getLongitude());
	}
}
