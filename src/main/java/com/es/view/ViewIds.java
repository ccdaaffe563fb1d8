/*
 * Each method hands one fixed name with the type "id" to LayoutIds.find and returns its result, so
 * a layout must declare its views under exactly these names for the component to find them.
 */
package com.es.view;

import android.content.Context;

/**
 * The views of the component's layouts, found by name in the app's resources.
 */
public class ViewIds {

    public static int list(Context context) {
        return LayoutIds.find(context, "id", "list");
    }

    /**
     * Names are snake case where the method is camel case, so firstPage looks up "first_page" and
     * secondPage looks up "second_page".
     */
    public static int firstPage(Context context) {
        return LayoutIds.find(context, "id", "first_page");
    }

    public static int secondPage(Context context) {
        return LayoutIds.find(context, "id", "second_page");
    }

    public static int switcher(Context context) {
        return LayoutIds.find(context, "id", "switcher");
    }

    public static int itemImage(Context context) {
        return LayoutIds.find(context, "id", "item_image");
    }

    public static int itemTitle(Context context) {
        return LayoutIds.find(context, "id", "item_title");
    }

    /**
     * Android gives each id name a single id for the whole app, so icon, title, subtitle and
     * summary return the same value for every layout that uses those names.
     */
    public static int icon(Context context) {
        return LayoutIds.find(context, "id", "icon");
    }

    public static int title(Context context) {
        return LayoutIds.find(context, "id", "title");
    }

    public static int subtitle(Context context) {
        return LayoutIds.find(context, "id", "subtitle");
    }

    public static int summary(Context context) {
        return LayoutIds.find(context, "id", "summary");
    }

    public static int size(Context context) {
        return LayoutIds.find(context, "id", "size");
    }

    public static int actionButton(Context context) {
        return LayoutIds.find(context, "id", "action_button");
    }

    public static int updateTime(Context context) {
        return LayoutIds.find(context, "id", "update_time");
    }

    public static int loadingIcon(Context context) {
        return LayoutIds.find(context, "id", "loading_icon");
    }

    public static int footerText(Context context) {
        return LayoutIds.find(context, "id", "footer_text");
    }

    /**
     * Like every method here, progressImage and background return whatever LayoutIds.find gives
     * for a missing name, with no check of their own.
     */
    public static int progressImage(Context context) {
        return LayoutIds.find(context, "id", "progress_image");
    }

    public static int background(Context context) {
        return LayoutIds.find(context, "id", "background");
    }
}
