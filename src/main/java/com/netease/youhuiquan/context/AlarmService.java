/*
 * Broadcast receiver that takes no action; AwakeService cancels the alarm aimed at it by building
 * a matching PendingIntent.
 */
package com.netease.youhuiquan.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmService extends BroadcastReceiver {

    private static final String TAG = AlarmService.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
