/*
 * Downloads and decodes one icon on a thread that the caller must start, since the constructor
 * does not start it. When cache is set, the bitmap is stored in ImageCache under its url. The view
 * is updated through View.post, with an optional fade-in. A load error or an undecodable image
 * leaves the view unchanged.
 */
package com.es.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an icon on its own thread and sets it on the view.
 */
public class ImageLoader extends Thread {
    private final Context context;
    private final ImageView imageView;
    private final String url;
    private final boolean cache;
    private final boolean fadeIn;

    public ImageLoader(Context context, ImageView imageView, String url, boolean cache) {
        // fadeIn defaults to false.
        this(context, imageView, url, cache, false);
    }

    public ImageLoader(Context context, ImageView imageView, String url, boolean cache, boolean fadeIn) {
        this.context = context;
        this.imageView = imageView;
        this.url = url;
        this.cache = cache;
        this.fadeIn = fadeIn;
    }

    @Override
    public void run() {
        final Bitmap bitmap;
        try {
            InputStream in = new URL(url).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.log(ExchangeConstants.LOG_TAG, "Failed to load icon " + url, e);
            return;
        }
        // decodeStream returns null for data it cannot decode; such an icon is neither cached nor
        // shown.
        if (bitmap == null) {
            return;
        }
        if (cache) {
            // Stored under the same url that ImageCache.getCachedDrawable later looks up.
            ImageCache.put(url, bitmap);
        }
        // View.post runs the update on the UI thread, the only thread allowed to touch the view.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                if (fadeIn) {
                    // Fades from transparent to opaque over 300 ms.
                    Animation fade = new AlphaAnimation(0f, 1f);
                    fade.setDuration(300);
                    imageView.startAnimation(fade);
                }
            }
        });
    }
}
