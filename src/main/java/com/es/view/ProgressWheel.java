/*
 * Owns one indeterminate ProgressBar. The first show adds it to the parent, and later calls only
 * change its visibility. hide sets it to GONE but leaves it attached, so the next show reuses the
 * same view. start is simply show.
 */
package com.es.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A spinning wheel over the middle of a view group while its list loads.
 */
class ProgressWheel {
    private final ViewGroup parent;
    final ProgressBar wheel;

    ProgressWheel(Context context, ViewGroup parent) {
        this.parent = parent;
        wheel = new ProgressBar(context);
        wheel.setIndeterminate(true);
    }

    void start() {
        show();
    }

    void show() {
        // The wheel has no parent until its first add, so repeated show calls attach it only once.
        if (wheel.getParent() == null) {
            ViewGroup.LayoutParams params;
            // Centering needs layout params that match the parent: CENTER_IN_PARENT for a
            // RelativeLayout, otherwise FrameLayout params with CENTER gravity.
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                centered.addRule(RelativeLayout.CENTER_IN_PARENT);
                params = centered;
            } else {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
            }
            parent.addView(wheel, params);
        }
        wheel.setVisibility(View.VISIBLE);
    }

    void hide() {
        wheel.setVisibility(View.GONE);
    }
}
