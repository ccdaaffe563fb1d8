package com.mapabc.mapapi;

import android.content.Context;

/**
 * Stand-in for the mapabc map SDK: the overlay that marks one point of interest (obfuscated name).
 * a() puts it on a map, b() takes it off.
 */
public class bm extends v {
    private final bj item;

    public bm(Context context, bj item) {
        super(null);
        this.item = item;
        populate();
    }

    public void a(MapView mapView) {
        if (!mapView.getOverlays().contains(this)) {
            mapView.getOverlays().add(this);
        }
        mapView.invalidate();
    }

    public void b(MapView mapView) {
        mapView.getOverlays().remove(this);
        mapView.invalidate();
    }

    @Override
    protected ax createItem(int index) {
        return item;
    }

    @Override
    public int size() {
        return 1;
    }
}
