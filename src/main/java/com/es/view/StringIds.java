/*
 * Each method hands one fixed name with the type "string" to LayoutIds.find and returns its result
 * unchanged.
 */
package com.es.view;

import android.content.Context;

/**
 * The component's strings, found by name in the app's resources.
 */
public class StringIds {

    public static int open(Context context) {
        return LayoutIds.find(context, "string", "open");
    }

    public static int browse(Context context) {
        return LayoutIds.find(context, "string", "browse");
    }

    public static int download(Context context) {
        return LayoutIds.find(context, "string", "download");
    }

    /**
     * Resource names are snake case where the method is camel case, so noNetwork looks up
     * "no_network" and loadingText looks up "loading_text".
     */
    public static int noNetwork(Context context) {
        return LayoutIds.find(context, "string", "no_network");
    }

    public static int loadingText(Context context) {
        return LayoutIds.find(context, "string", "loading_text");
    }

    public static int backToTop(Context context) {
        return LayoutIds.find(context, "string", "back_to_top");
    }
}
