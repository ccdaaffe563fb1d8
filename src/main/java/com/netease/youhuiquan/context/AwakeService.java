/*
 * Broadcast receiver that posts a reminder notification whose text depends on how many days have
 * passed since the time stored under AwakeService.last_use_time. After eight or more days it uses
 * a different text and cancels the alarm that targets AlarmService. A tap opens MainActivity only
 * when the app is not in the foreground; otherwise the notification gets no open intent.
 */
package com.netease.youhuiquan.context;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.ui.NotificationHelper;

public class AwakeService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // build notification
        String text;
        int localNoticeType = 5;
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);

        long currentTime = System.currentTimeMillis();
        // Both times become whole days since the epoch by integer division; a missing stored time
        // defaults to now, giving a difference of 0.
        long lastTime = settings.getLong(
                "AwakeService.last_use_time", currentTime) / 1000 / 3600 / 24;

        // Example: stored day 100 and current day 107 give 7, the first text; day 108 gives 8,
        // which takes the else branch.
        if (currentTime / 1000 / 3600 / 24 - lastTime < 8) {
            text = context.getString(R.string.last_click_brief);
        }
        else {

            text = context.getString(R.string.last_defriend_brief);

            // remove alarm schedule
            AlarmManager mgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, AlarmService.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
            mgr.cancel(pi);
        }

        Intent openIntent = null;
        if (!Youhuiquan.isAppInForeground(context)) {
            openIntent = new Intent(context, MainActivity.class);
            openIntent.putExtra("startBy", "awake");
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        NotificationHelper.showNotification(context,
                localNoticeType,
                R.drawable.logo_gray,
                text,
                context.getString(R.string.refriend_notify),
                openIntent);
    }
}
