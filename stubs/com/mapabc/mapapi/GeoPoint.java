package com.mapabc.mapapi;

/**
 * Stand-in for the mapabc map SDK: its public name of the map point {@link n}.
 */
public class GeoPoint extends n {
    public GeoPoint(int latitudeE6, int longitudeE6) {
        super(latitudeE6, longitudeE6);
    }
}
