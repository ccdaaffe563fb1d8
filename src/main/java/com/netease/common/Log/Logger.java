/*
 * Gates Android logging behind the shared static level: errors log at 0 or above, info at 2 or
 * above, debug at 3 or above.
 */
package com.netease.common.Log;

import android.util.Log;

public class Logger {
    
    /**
     * The default of 0 logs errors only; a negative value silences every call.
     */
    public static int level = 0;
    
    public static void error(String tag, String msg){
        if (level >= 0){
            Log.e(tag, msg);
        }
    }    
    public static void error(String tag, String msg,Throwable e){
        if (level >= 0){
            Log.e(tag, msg, e);
        }
    }
    
    public static void info(String tag,String msg){
        if (level >= 2){
            Log.i(tag, msg);
        }
    }
    
    public static void debug(String tag,String msg){
        if (level >= 3){
            Log.d(tag, msg);
        }
    }
}
