package com.es.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Icons already loaded, by url, for the life of the process.
 */
public class ImageCache {
    private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    static synchronized void put(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }

    /**
     * A new drawable on each call, so that no two views share one.
     */
    public static synchronized Drawable getCachedDrawable(Context context, String url) {
        Bitmap bitmap = bitmaps.get(url);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
