package com.netease.common.netmonitor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one location service, on Android's LocationManager (GPS and network providers). A
 * round runs from start to stop; its fixes go to every listener, newest first in getLocation.
 * com.netease.common.location.LocationHelper and LocationMonitor are the same service under the
 * names other screens call, and getInstance of all three returns the one LocationMonitor.
 */
public class LocationHelper implements LocationListener {
	private LocationManager manager;
	private final List listeners = new ArrayList();
	private final List fixes = new ArrayList();
	private Location lastLocation;
	private boolean locating = false;

	protected LocationHelper() {
	}

	public static LocationHelper getInstance() {
		return LocationMonitor.getInstance();
	}

	public void attach(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public synchronized void addListener(LocationCallback listener) {
		addCallback(listener);
	}

	protected synchronized void addCallback(Object listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	protected synchronized void clearListeners() {
		listeners.clear();
	}

	public boolean isLocating() {
		return locating;
	}

	/**
	 * Starts a round on every enabled provider; with none enabled, or no context attached, the
	 * listeners are told the location failed.
	 */
	public void start() {
		fixes.clear();
		boolean requested = false;
		if (manager != null) {
			String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
			for (String provider : providers) {
				try {
					if (manager.isProviderEnabled(provider)) {
						manager.requestLocationUpdates(provider, 0, 0, this);
						requested = true;
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		locating = requested;
		if (!requested) {
			notifyFailed();
		}
	}

	/**
	 * Ends the round and forgets its listeners.
	 */
	public void stop() {
		if (manager != null) {
			manager.removeUpdates(this);
		}
		locating = false;
		clearListeners();
	}

	/**
	 * The index-th newest fix of the last round started, or null.
	 */
	public Location getLocation(int index) {
		return index < fixes.size() ? (Location) fixes.get(index) : null;
	}

	/**
	 * The newest fix this service has had, else the newest that a provider still knows.
	 */
	public Location getLastLocation() {
		Location best = lastLocation;
		if (best == null && manager != null) {
			for (Object provider : manager.getProviders(true)) {
				try {
					Location known = manager.getLastKnownLocation((String) provider);
					if (known != null && (best == null || known.getTime() > best.getTime())) {
						best = known;
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		return best;
	}

	@Override
	public void onLocationChanged(Location location) {
		fixes.add(0, location);
		lastLocation = location;
		for (Object listener : snapshot()) {
			if (listener instanceof LocationCallback) {
				((LocationCallback) listener).onLocationChanged(location);
			} else {
				((com.netease.common.location.LocationCallback) listener).onLocationChanged(location);
			}
		}
	}

	private void notifyFailed() {
		for (Object listener : snapshot()) {
			if (listener instanceof LocationCallback) {
				((LocationCallback) listener).onLocationError();
			} else {
				((com.netease.common.location.LocationCallback) listener).onLocationFailed();
			}
		}
	}

	private synchronized Object[] snapshot() {
		return listeners.toArray();
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (locating && manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			notifyFailed();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
