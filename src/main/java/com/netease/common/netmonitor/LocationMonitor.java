package com.netease.common.netmonitor;

/**
 * The location service under the name the splash screen calls. It is also the one instance that
 * both LocationHelper classes return.
 */
public class LocationMonitor extends com.netease.common.location.LocationHelper {
	private static LocationMonitor instance;

	public static synchronized LocationMonitor getInstance() {
		if (instance == null) {
			instance = new LocationMonitor();
		}
		return instance;
	}

	public void setLocationListener(LocationUpdateListener listener) {
		setListener(listener);
	}
}
