/*
 * Map overlay whose markers come from its items list. size reports the list length and createItem
 * returns the entry at the given index, so items must hold OverlayItem objects. Drawing passes
 * shadow as false, and touch handling defers to the base overlay.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.mapabc.mapapi.ItemizedOverlay;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

class ShopOverlay extends ItemizedOverlay
{
    final SubMapActivity activity;
    private List items;
    public ShopOverlay(SubMapActivity mapActivity, Drawable marker)
    {
        super(marker);
    	activity = mapActivity;
        this.items = new ArrayList();
    }

    @Override
    protected OverlayItem createItem(int index)
    {
        // An index at or beyond items.size() throws IndexOutOfBoundsException.
        return (OverlayItem) this.items.get(index);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow)
    {
        super.draw(canvas, mapView, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView)
    {
        return super.onTouchEvent(event, mapView);
    }

    @Override
    public int size()
    {
        return this.items.size();
    }
}
