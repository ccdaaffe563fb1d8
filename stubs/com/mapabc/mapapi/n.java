package com.mapabc.mapapi;

/**
 * Stand-in for the mapabc map SDK (not served by any registry): a point on the map, latitude and
 * longitude in millionths of a degree, under the SDK's obfuscated name: d() is the latitude,
 * c() the longitude.
 */
public class n {
    final int latitudeE6;
    final int longitudeE6;

    public n(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int d() {
        return latitudeE6;
    }

    public int c() {
        return longitudeE6;
    }
}
