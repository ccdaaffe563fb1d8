package com.mapabc.mapapi;

/**
 * Stand-in for the mapabc map SDK: its public name of the overlay item {@link ax}.
 */
public class OverlayItem extends ax {
    public OverlayItem(GeoPoint point, String title, String snippet) {
        super(point, title, snippet);
    }
}
