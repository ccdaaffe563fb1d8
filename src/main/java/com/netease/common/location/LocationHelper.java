package com.netease.common.location;

import android.content.Context;
import android.location.Location;

import com.netease.common.netmonitor.LocationMonitor;

/**
 * The location service (com.netease.common.netmonitor.LocationHelper) under the names that the
 * shop-list and map screens call; setListener replaces the listeners with the one given.
 */
public class LocationHelper extends com.netease.common.netmonitor.LocationHelper {

	public static LocationHelper getInstance() {
		return LocationMonitor.getInstance();
	}

	public void init(Context context) {
		attach(context);
	}

	public synchronized void setListener(LocationCallback listener) {
		clearListeners();
		addCallback(listener);
	}

	public void startLocating() {
		start();
	}

	public void stopLocating() {
		stop();
	}

	public Location getCachedLocation(int index) {
		return getLocation(index);
	}
}
