package com.mapabc.mapapi;

import android.graphics.Point;

/**
 * Stand-in for the mapabc map SDK: the projection of a map view (obfuscated name). a() gives the
 * screen pixel of a point: the view's centre shows the map centre, and a degree spans
 * 256 * 2^zoom / 360 pixels.
 */
public class bf {
    private final MapView mapView;

    bf(MapView mapView) {
        this.mapView = mapView;
    }

    public Point a(n point, Point out) {
        if (out == null) {
            out = new Point();
        }
        double pixelsPerE6 = 256.0 * (1 << mapView.zoom) / 360.0 / 1E6;
        out.x = mapView.getWidth() / 2
                + (int) Math.round((point.longitudeE6 - mapView.center.longitudeE6) * pixelsPerE6);
        out.y = mapView.getHeight() / 2
                - (int) Math.round((point.latitudeE6 - mapView.center.latitudeE6) * pixelsPerE6);
        return out;
    }
}
