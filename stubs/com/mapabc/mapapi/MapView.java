/*
 * Overlays draw beneath the child views and get touches in reverse order, last added first, and
 * every touch is consumed even when no overlay takes it; children without this view's LayoutParams
 * are laid out at the top left corner.
 */
package com.mapabc.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mapabc map SDK: the map view. It draws no map; it keeps its centre, zoom level
 * and overlays, lets the overlays draw and handle touches, and lays out child views at their map
 * points.
 */
public class MapView extends ViewGroup {
    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 19;

    n center = new n(0, 0);
    int zoom = 12;
    private final List overlays = new ArrayList();
    private final ae controller = new ae(this);
    private final bf projection = new bf(this);

    /**
     * A child view placed on the map: the given alignment of the view stands on the point.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public n point;
        public int alignment;

        public LayoutParams(int width, int height, n point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ae getController() {
        return controller;
    }

    public bf getProjection() {
        return projection;
    }

    public List getOverlays() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void setTraffic(boolean traffic) {
    }

    public void setSatellite(boolean satellite) {
    }

    public void setStreetView(boolean streetView) {
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void displayZoomControls(boolean takeFocus) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Object overlay : overlays) {
            ((v) overlay).draw(canvas, this, false);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (((v) overlays.get(i)).onTouchEvent(event, this)) {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Point point = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                projection.a(params.point, point);
                int horizontal = params.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vertical = params.alignment & Gravity.VERTICAL_GRAVITY_MASK;
                x = horizontal == Gravity.CENTER_HORIZONTAL ? point.x - width / 2
                        : horizontal == Gravity.RIGHT ? point.x - width : point.x;
                y = vertical == Gravity.BOTTOM ? point.y - height
                        : vertical == Gravity.CENTER_VERTICAL ? point.y - height / 2 : point.y;
            }
            child.layout(x, y, x + width, y + height);
        }
    }
}
