package com.netease.common.Log;

import android.content.Context;
import android.os.Build;

/**
 * The app and device facts that head a crash report.
 */
public class CrashInfo {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The version name, or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceInfo(Context context) {
        return "App: " + getAppName(context) + " " + getAppVersion(context) + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")\n"
                + "Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")\n"
                + "Build: " + Build.FINGERPRINT + "\n\n";
    }
}
