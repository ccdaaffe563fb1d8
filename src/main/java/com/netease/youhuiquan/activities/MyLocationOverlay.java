/*
 * Map overlay that draws at most one marker, at the map activity's current location.
 * refreshLocation rebuilds the marker from currentLocation and calls populate, which reads size
 * and createItem. size is 1 only while currentLocation is non-null.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.ItemizedOverlay;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.OverlayItem;

class MyLocationOverlay extends ItemizedOverlay
{
    OverlayItem marker = null;
    final SubMapActivity activity;
    public MyLocationOverlay(SubMapActivity mapActivity, Drawable drawable)
    {
        super(drawable);
    	activity=mapActivity;
    }

    public void refreshLocation()
    {
        // Degrees are scaled to integer micro-degrees with truncation; for example, latitude 39.9
        // gives 39900000. currentLocation must be non-null here.
        this.marker = new OverlayItem(new GeoPoint(((int)(activity.currentLocation.getLatitude() * 1000000))
        		,((int)(activity.currentLocation.getLongitude() * 1000000))), "", "");
        this.populate();
    }

    @Override
    protected OverlayItem createItem(int index)
    {
        // Every index gets the same single marker.
        return this.marker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow)
    {
        // shadow is always passed as false, so no shadow is drawn.
        super.draw(canvas, mapView, false);
    }

    @Override
    public int size()
    {
        int count = 0;
        if(activity.currentLocation != null)
        {
            count = 1;
        }
        
        return count;
    }
}
