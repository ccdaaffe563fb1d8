/*
 * Application class that ties AppState to the process lifetime: onCreate attaches the application
 * context, and onTerminate releases shared resources. isAppInForeground lets receivers choose how
 * a notification tap opens the app.
 */
package com.netease.youhuiquan.context;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class Youhuiquan extends Application {
    public static boolean isAppInForeground(Context ctx) {
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }

            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(15);
            if (tasks == null || tasks.isEmpty()) {
                return false;
            }

            // Only the first, topmost task is checked: the app counts as foreground when its
            // package owns that task's top activity. A missing service, an empty list or any
            // exception gives false.
            String topActivity = tasks.get(0).topActivity.getPackageName();
            if (ctx.getPackageName().equals(topActivity)) {
                return true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = this.getApplicationContext();

        AppState.getInstance().attachContext(context);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppState.getInstance().release();
    }
}
