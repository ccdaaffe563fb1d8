package com.mapabc.mapapi;

import android.app.Activity;

/**
 * Stand-in for the mapabc map SDK: the activity that hosts map views. a() takes the map's drawing
 * mode, a_3 from Android 4.0 on and b before it.
 */
public class MapActivity extends Activity {
    protected static final int b = 0;
    protected static final int a_3 = 1;

    protected void a(int mode) {
    }
}
