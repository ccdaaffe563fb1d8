/*
 * An adapter that reports zero items, so a gallery bound to it shows nothing.
 */
package com.netease.youhuiquan.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Clears the logo gallery when the server returns no brands.
 */
class EmptyGalleryAdapter extends BaseAdapter {

    EmptyGalleryAdapter(Context context) {
    }

    public int getCount() {
        return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * With a count of zero there is no position to ask for; this only returns the view it is
     * given.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

}
