/*
 * Looks up the component's drawables through LayoutIds.find, so each name gains the exchange_
 * prefix; openButton, for example, resolves exchange_open_button. A drawable missing from the app
 * yields 0.
 */
package com.es.view;

import android.content.Context;

/**
 * The component's drawables, found by name in the app's resources.
 */
public class DrawableIds {

    public static int defaultIcon(Context context) {
        return LayoutIds.find(context, "drawable", "default_icon");
    }

    public static int openButton(Context context) {
        return LayoutIds.find(context, "drawable", "open_button");
    }

    public static int browseButton(Context context) {
        return LayoutIds.find(context, "drawable", "browse_button");
    }

    public static int phoneButton(Context context) {
        return LayoutIds.find(context, "drawable", "phone_button");
    }

    public static int downloadButton(Context context) {
        return LayoutIds.find(context, "drawable", "download_button");
    }
}
