/*
 * Process-wide uncaught-exception handler: it renders the throwable's stack trace to a string,
 * echoes it to stderr, optionally appends it to a log file on external storage, then starts
 * BugReportActivity with the trace and ends the process. The static saveToFile flag is shared by
 * every instance.
 */
package com.netease.common.Log;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static boolean saveToFile = true;

    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    private void writeLogToFile(String crashReport){
        PrintStream ps = null;
        FileOutputStream fo = null;
        String path = Environment.getExternalStorageDirectory().getPath();
        String name =  CrashInfo.getAppName(this.context);
        String file = path + "//" + "LOG_" + name + ".txt";
        try {
            // Append mode, so each crash adds to the same per-app file instead of replacing
            // earlier reports.
            fo = new FileOutputStream(file,true);
            fo.write(crashReport.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if(ps != null){
                    ps.close();
                }
                if (fo != null){
                    fo.close();
                }
            } catch (Exception ex) {
            }
        }
    }
    
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        System.err.println(result);
        if (saveToFile) {
            writeLogToFile(result.toString());
        }
        Intent intent = new Intent(context, BugReportActivity.class);
        try {
            intent.putExtra("stacktrace", result.toString());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        
        // Killing the process comes last, after the trace has been logged, saved and handed to the
        // report activity; System.exit with status 10 follows.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
