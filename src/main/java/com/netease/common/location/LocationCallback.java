/*
 * Listener the location service calls with each fix, or on failure.
 */
package com.netease.common.location;

import android.location.Location;

public interface LocationCallback {
	void onLocationChanged(Location location);

	void onLocationFailed();
}
