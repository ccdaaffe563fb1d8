package com.mapabc.mapapi;

/**
 * Stand-in for the mapabc map SDK: the controller of a map view (obfuscated name). a() sets the
 * zoom level, b() centres the map on a point.
 */
public class ae {
    private final MapView mapView;

    ae(MapView mapView) {
        this.mapView = mapView;
    }

    public int a(int zoom) {
        mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
        mapView.requestLayout();
        mapView.invalidate();
        return mapView.zoom;
    }

    public void b(n point) {
        mapView.center = point;
        mapView.requestLayout();
        mapView.invalidate();
    }
}
