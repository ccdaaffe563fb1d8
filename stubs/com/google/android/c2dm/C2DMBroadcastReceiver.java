package com.google.android.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's C2DM client library: the receiver the manifest names for C2DM's
 * broadcasts. It hands each one on to the app's service that filters the same action.
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent.getAction());
        service.setPackage(context.getPackageName());
        service.putExtras(intent);
        context.startService(service);
    }
}
