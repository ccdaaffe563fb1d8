/*
 * Same events as the other LocationCallback, but failure arrives as onLocationError.
 */
package com.netease.common.netmonitor;

import android.location.Location;

public interface LocationCallback {
	void onLocationChanged(Location location);

	void onLocationError();
}
