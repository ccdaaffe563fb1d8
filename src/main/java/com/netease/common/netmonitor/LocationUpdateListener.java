package com.netease.common.netmonitor;

/**
 * The splash screen's name for a location listener; the same calls as
 * com.netease.common.location.LocationCallback.
 */
public interface LocationUpdateListener extends com.netease.common.location.LocationCallback {
}
