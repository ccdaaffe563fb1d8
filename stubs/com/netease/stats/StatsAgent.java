package com.netease.stats;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for NetEase's usage-statistics agent (not served by any registry). Its server is not
 * rebuilt: the agent only logs the session's start and stop and the crash-report setup.
 */
public class StatsAgent {
    private static final String TAG = "StatsAgent";

    public static void setupCrashReport(Context context) {
        Log.i(TAG, "crash report set up for " + context.getPackageName());
    }

    public static void start(Context context) {
        Log.i(TAG, "session start: " + context.getClass().getName());
    }

    public static void stop(Context context) {
        Log.i(TAG, "session stop: " + context.getClass().getName());
    }
}
