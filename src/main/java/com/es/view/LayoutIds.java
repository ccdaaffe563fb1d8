/*
 * Resolves resource ids at run time with getIdentifier in the host app's package, adding the
 * exchange_ prefix to each name. The getters here pass type layout, and DrawableIds reuses find
 * with type drawable.
 */
package com.es.view;

import android.content.Context;

/**
 * The component's layouts, found by name in the app's resources.
 */
public class LayoutIds {

    /**
     * Returns 0 when no resource of that name and type exists; find(context, "layout", "header")
     * looks up exchange_header.
     */
    static int find(Context context, String type, String name) {
        return context.getResources().getIdentifier("exchange_" + name, type, context.getPackageName());
    }

    public static int listDialog(Context context) {
        return find(context, "layout", "list_dialog");
    }

    public static int listFooter(Context context) {
        return find(context, "layout", "list_footer");
    }

    public static int listItem(Context context) {
        return find(context, "layout", "list_item");
    }

    public static int header(Context context) {
        return find(context, "layout", "header");
    }

    public static int updateFooter(Context context) {
        return find(context, "layout", "update_footer");
    }

    public static int gridSwitcher(Context context) {
        return find(context, "layout", "grid_switcher");
    }

    public static int gridItem(Context context) {
        return find(context, "layout", "grid_item");
    }
}
