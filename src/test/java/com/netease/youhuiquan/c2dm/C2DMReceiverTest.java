/*
 * Calls C2DMReceiver.onMessage directly with RECEIVE intents whose "system_notice" extra holds a
 * notice as JSON, then checks the notification manager's shadow and the messages PushService
 * keeps. The first test stores a registration id before sending two notices, one with an id and
 * one without. The second sends an unreadable body and, with notices switched off in the default
 * preferences, a readable one, and expects nothing shown or kept.
 */
package com.netease.youhuiquan.c2dm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.netease.youhuiquan.context.PushService;
import com.netease.youhuiquan.document.PullMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed notice reaches the status bar and the message list. */
@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Set up through Robolectric so onMessage runs on a created service.
     */
    C2DMReceiver receiver = Robolectric.setupService(C2DMReceiver.class);

    /**
     * Wraps the JSON in the "system_notice" extra of a RECEIVE intent, the form the receiver
     * reads.
     */
    static Intent push(String json) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("system_notice", json);
    }

    @Test
    public void aPushedNoticeIsShownAndKept() {
        // A registration id "r1" is stored in the c2dm preferences before any message arrives.
        app.getSharedPreferences("com.google.android.c2dm", 0).edit().putString("dm_registration", "r1").commit();
        receiver.onMessage(app, push("{\"id\":\"7\",\"title\":\"新券\",\"message\":\"九折\",\"url\":\"http://u/7\"}"));
        receiver.onMessage(app, push("{\"title\":\"无号\",\"message\":\"八折\"}"));

        // Both notices post under the same notification id, so the one read back is the later,
        // untitled-id notice.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(4);
        assertEquals("无号", shadowOf(shown).getContentTitle().toString());
        // The notification's tap intent is marked with startBy "push_notice".
        assertEquals("push_notice", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("startBy"));
        ArrayList kept = PushService.loadMessages(app);
        assertEquals(2, kept.size());
        // Messages are kept newest first: the id-less notice sits at index 0, and the first
        // notice, with its url, at index 1.
        assertTrue(Long.parseLong(((PullMsg) kept.get(0)).getId()) > 7); // a notice without id gets the time
        assertEquals("http://u/7", ((PullMsg) kept.get(1)).getUrl());
    }

    @Test
    public void noticesAreDroppedWhenSwitchedOffOrUnreadable() {
        // A body that is not JSON is dropped without an exception.
        receiver.onMessage(app, push("not json"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("setting_push_system_notice", false).commit();
        receiver.onMessage(app, push("{\"id\":\"8\",\"title\":\"t\"}"));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4));
        // With notices switched off, the readable notice is neither shown nor kept either.
        assertEquals(0, PushService.loadMessages(app).size());
    }
}
