package com.mapabc.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mapabc map SDK: an overlay of items with one marker (obfuscated name). The
 * subclass gives size() and createItem(); populate() reads the items. Drawing draws nothing; a tap
 * on an item's marker focuses it, and setFocus tells the listener.
 */
public abstract class v {
    private final Drawable marker;
    private final List<ax> items = new ArrayList<ax>();
    private w listener;

    public v(Drawable marker) {
        this.marker = marker;
    }

    /**
     * Sets the marker's bounds so that its bottom centre stands on the item's point.
     */
    public static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    protected abstract ax createItem(int index);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public ax getItem(int index) {
        return items.get(index);
    }

    public void setOnFocusChangeListener(w listener) {
        this.listener = listener;
    }

    public void setFocus(ax item) {
        if (listener != null) {
            listener.onFocusChanged(this, item);
        }
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        if (event.getAction() != MotionEvent.ACTION_UP || marker == null) {
            return false;
        }
        Point point = new Point();
        Rect bounds = new Rect();
        for (ax item : items) {
            if (item == null || item.c() == null) {
                continue;
            }
            mapView.getProjection().a(item.c(), point);
            bounds.set(marker.getBounds());
            bounds.offset(point.x, point.y);
            if (bounds.contains((int) event.getX(), (int) event.getY())) {
                setFocus(item);
                return true;
            }
        }
        return false;
    }
}
