/*
 * Serves the help pages from a fixed array of drawable ids, so count, item and id all follow the
 * array index. getView reuses the recycled ImageView when given one and otherwise creates one that
 * fills the gallery.
 */
package com.netease.youhuiquan.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.netease.youhuiquan.R;

/**
 * The help pages shown on a first start, one full-screen image each. A tap on the last page
 * enters the app (SplashActivity.onItemClick).
 */
class SplashGalleryAdapter extends BaseAdapter {

    private static final int[] PAGES = { R.drawable.help_page_1, R.drawable.help_page_2 };

    final Context context;

    /**
     * The SplashActivity argument is not stored.
     */
    SplashGalleryAdapter(Context context, SplashActivity activity) {
        this.context = context;
    }

    public int getCount() {
        return PAGES.length;
    }

    public Object getItem(int position) {
        // The item is the drawable id, boxed as an Integer; position must lie within the array.
        return PAGES[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                    Gallery.LayoutParams.FILL_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // The image is set on every call, because a recycled view still shows its previous page.
        image.setImageResource(PAGES[position]);
        return image;
    }

}
