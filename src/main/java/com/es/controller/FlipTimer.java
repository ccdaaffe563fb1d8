package com.es.controller;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls flipChild on the UI thread once the flip interval has passed.
 */
public class FlipTimer implements Runnable {
    public static final long FLIP_INTERVAL = 5000;

    private final Flippable flippable;

    public FlipTimer(Flippable flippable) {
        this.flippable = flippable;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(this, FLIP_INTERVAL);
    }

    @Override
    public void run() {
        flippable.flipChild();
    }
}
