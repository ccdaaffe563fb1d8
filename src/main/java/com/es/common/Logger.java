/*
 * Thin wrappers over android.util.Log: debug logs at debug level, log at info level, or at warning
 * level when given a throwable.
 */
package com.es.common;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
