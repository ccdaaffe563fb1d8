package com.netease.youhuiquan.activities;

/**
 * The last fix, stored as JSON under the prefs key "location" by SplashActivity and read back by
 * SubCouponHomeActivity.
 */
public class LocationInfo {

    private String latitude;

    private String longitude;

    public LocationInfo() {
    }

    public LocationInfo(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
