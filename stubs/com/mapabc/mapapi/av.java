package com.mapabc.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the mapabc map SDK: the overlay of the device's own position (obfuscated name).
 * a() turns it on; c() is the last position the device's location providers know, or null.
 */
public class av extends v {
    private final Context context;
    private final MapView mapView;
    private boolean enabled;

    public av(Context context, MapView mapView) {
        super(null);
        this.context = context;
        this.mapView = mapView;
    }

    public boolean a() {
        enabled = true;
        populate();
        mapView.invalidate();
        return true;
    }

    public n c() {
        if (!enabled) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null
                : new n((int) (best.getLatitude() * 1E6), (int) (best.getLongitude() * 1E6));
    }

    @Override
    protected ax createItem(int index) {
        return new ax(c(), "", "");
    }

    @Override
    public int size() {
        return c() == null ? 0 : 1;
    }
}
