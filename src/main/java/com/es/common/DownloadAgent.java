/*
 * Runs as its own thread. The constructor keeps the application context and the item, then starts
 * run, which streams the item's downloadUrl into a file named after its packageName. A failure at
 * any step is logged and ends the thread without an installer. On success, the install intent is
 * posted to the main looper, so the installer starts from the UI thread.
 */
package com.es.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.es.controller.ExchangeDataService;
import com.es.model.ExchangeItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an item's APK into the app's external files folder and then opens the installer.
 * Creating one starts it.
 */
public class DownloadAgent extends Thread {
    private final Context context;
    private final ExchangeItem item;

    public DownloadAgent(Context context, ExchangeItem item, int category, int position, ExchangeDataService dataService) {
        // The application context is kept because this thread can outlive the caller's activity
        // and still has to start the installer.
        this.context = context.getApplicationContext();
        this.item = item;
        start();
    }

    @Override
    public void run() {
        // The name depends only on packageName, and FileOutputStream truncates by default, so
        // downloading the same package again overwrites the earlier file.
        final File file = new File(context.getExternalFilesDir(null), item.packageName + ".apk");
        try {
            InputStream in = new URL(item.downloadUrl).openStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read reports no more bytes.
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.log(ExchangeConstants.LOG_TAG, "Failed to download " + item.downloadUrl, e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // NEW_TASK is required because the context is the application's, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
