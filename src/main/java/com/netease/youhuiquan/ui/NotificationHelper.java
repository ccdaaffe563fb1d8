/*
 * Posts status-bar notifications and plays the default notification sound. showNotification wraps
 * the given intent in a PendingIntent keyed by the notification id and posts under that same id,
 * so a later call with the same id replaces the earlier notification.
 */
package com.netease.youhuiquan.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class NotificationHelper {
	
	public static void playDefaultRingtone(Context context) {
		// Any exception, for instance from a missing or unplayable sound, is swallowed so the
		// caller carries on.
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (notification != null) {
				Ringtone r = RingtoneManager.getRingtone(context, notification);
				if (r != null)  {
					r.setStreamType(AudioManager.STREAM_NOTIFICATION);
					r.play();
				}
			}
		} catch (Exception ex) {
			// ignore
		}
	}

	public static void showNotification(Context context, int id, 
			int icon, String desc, String contentTitle, Intent intent) {
		if (contentTitle == null) contentTitle = "";
		if (desc == null) desc = "";

        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, contentTitle, when);
        Intent notificationIntent;
        // A null intent is replaced by an empty Intent so the PendingIntent is always built from a
        // non-null one.
        if (intent != null)
        	notificationIntent = intent;
        else
        	notificationIntent = new Intent();
        
        // The notification id is the request code, and an existing PendingIntent with a
        // filter-equal intent has its extras replaced by the new ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, contentTitle, desc, contentIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
	}
}
