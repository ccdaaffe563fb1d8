/*
 * Checks the push service's polling path under Robolectric against a local HTTP server. A poll can
 * be started by start, by the alarm receiver or by pollMessages. The service parses the server's
 * notice XML, shows new notices as one notification under id 4 and reschedules its repeating
 * alarm, either to the server's nextPollTime or hourly after a failure. Shadow alarm and
 * notification managers expose those results. The work finishes off the test thread, so each check
 * waits through LocalServer.waitFor. Further tests cover the bind request sent from the alarm
 * receiver and a notice shown after the come-back reminder.
 */
package com.netease.youhuiquan.context;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.netease.common.LocalServer;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.api.LocalApiServer;
import com.netease.youhuiquan.document.PullMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Polling for notices while C2DM gives no registration id. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    LocalServer server;
    /**
     * Shadow of the application's alarm manager; tests read the repeat interval of the next
     * scheduled alarm to see what the service last set.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Shadow over the same manager the tests cancel, so getNotification(4) is null after cancelAll
     * until another poll posts again.
     */
    ShadowNotificationManager notifications = shadowOf(manager);

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it after every test.
        server = new LocalApiServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a successful poll reply from id/title pairs, so the arguments must come in pairs:
     * notices("11","a","12","b") gives notices 11 and 12 with titles a and b and messages m11 and
     * m12. nextPollTime is always 600, which the start test expects as a 600000 ms interval.
     */
    static String notices(String... idTitle) {
        StringBuilder xml = new StringBuilder("<response><result>1</result><nextPollTime>600</nextPollTime><notices>");
        for (int i = 0; i < idTitle.length; i += 2) {
            xml.append("<notice><noticeId>").append(idTitle[i]).append("</noticeId><title>").append(idTitle[i + 1])
                    .append("</title><message>m").append(idTitle[i]).append("</message></notice>");
        }
        return xml.append("</notices></response>").toString();
    }

    /**
     * Installs one canned reply and records the hit count and the current alarm interval before
     * polling. It then waits for a new request plus a visible result: a changed interval or a
     * notification under id 4. peekNextScheduledAlarm needs an alarm to exist already, which is
     * why callers schedule one first.
     */
    void poll(int status, String xml) throws Exception {
        server.reply("/service/pollNotice.do", status, xml.getBytes("UTF-8"));
        final int hits = server.hits;
        final long interval = alarms.peekNextScheduledAlarm().getIntervalMs();
        PushService.pollMessages(app);
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.hits > hits && (alarms.peekNextScheduledAlarm().getIntervalMs() != interval
                        || notifications.getNotification(4) != null);
            }
        });
        // Dropping the handler makes each reply belong to a single poll; the next call installs
        // its own.
        server.server.removeContext("/service/pollNotice.do");
    }

    @Test
    public void startSetsTheAlarmAndShowsPolledNotices() throws Exception {
        server.reply("/service/pollNotice.do", 200, notices("11", "a", "12", "b").getBytes());
        PushService.start(app);
        // The hourly interval of 3600000 ms is set at once, before the background poll answers.
        assertEquals(3600000L, alarms.peekNextScheduledAlarm().getIntervalMs());
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notifications.getNotification(4) != null;
            }
        });
        // With nothing stored yet, the first poll carries no compareId.
        String query = server.lastExchange.getRequestURI().getQuery();
        assertTrue(query, query.startsWith("deviceType=android&product=ledehui&deviceId=") && !query.contains("compareId"));
        Notification shown = notifications.getNotification(4);
        // Two new notices give a count title, made of two string resources around the number 2,
        // while the text is the message of notice 11, the first in the reply.
        assertEquals(app.getString(R.string.push_notice_title1) + 2 + app.getString(R.string.push_notice_title2),
                shadowOf(shown).getContentTitle().toString());
        assertEquals("m11", shadowOf(shown).getContentText().toString());
        // The notification's pending intent opens MainActivity tagged startBy=poll_notice.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("poll_notice", open.getStringExtra("startBy"));
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return alarms.peekNextScheduledAlarm().getIntervalMs() == 600000L; // the server's nextPollTime
            }
        });
        // Rescheduling replaces the alarm, so exactly one stays scheduled.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The response order was 11, 12, and the stored list holds both, with 12 at index 0.
        ArrayList kept = PushService.loadMessages(app);
        assertEquals("12", ((PullMsg) kept.get(0)).getId()); // newest first
        assertEquals(2, kept.size());
    }

    @Test
    public void laterPollsShowOnlyNewNoticesAndKeepTheOlderOnes() throws Exception {
        // poll() peeks at the next alarm, so one must exist before the first call.
        PushService.scheduleAlarm(app, 3600000L);
        poll(200, notices("11", "a"));
        manager.cancelAll();
        // The second poll sends compareId=11, the newest stored id. Only notice 13 is new, so its
        // own title c becomes the content title.
        poll(200, notices("13", "c", "11", "a"));
        assertTrue(server.lastExchange.getRequestURI().getQuery().endsWith("&compareId=11"));
        assertEquals("c", shadowOf(notifications.getNotification(4)).getContentTitle().toString());
        ArrayList kept = PushService.loadMessages(app);
        // The older notice 11 is kept behind the new 13, giving two stored messages.
        assertEquals(2, kept.size());
        assertEquals("11", ((PullMsg) kept.get(1)).getId());

        manager.cancelAll();
        // The interval is set to 600000 first, so finding 3600000 after the failed poll proves the
        // service rescheduled it.
        PushService.scheduleAlarm(app, 600000L);
        // A 500 status with an empty body shows no notification.
        poll(500, "");
        assertNull(notifications.getNotification(4));
        assertEquals(3600000L, alarms.peekNextScheduledAlarm().getIntervalMs()); // failures retry hourly
    }

    @Test
    public void theAlarmBindsThePollingDeviceUntilTheServerAccepts() throws Exception {
        // A one-element array lets the anonymous handler hand the posted form body back to the
        // test.
        final String[] form = new String[1];
        server.handle("/m/push/set.html", new com.sun.net.httpserver.HttpHandler() {
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                form[0] = new String(LocalServer.read(ex.getRequestBody()), "UTF-8");
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write("{\"retcode\":200}".getBytes());
                ex.close();
            }
        });
        server.reply("/service/pollNotice.do", 200, notices().getBytes());
        // Running the receiver the alarm would fire both polls and posts the bind form; the wait
        // needs the bound flag and exactly one poll request.
        new PushService().onReceive(app, new Intent(app, PushService.class));
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PushService.isBound(app) && server.hits == 1;
            }
        });
        // The bind form must enable push of type 1.
        assertTrue(form[0], form[0].contains("pushType=1") && form[0].contains("isEnabled=true"));
    }

    @Test
    public void theComeBackReminderAfterALongAbsenceSaysSoAndCancelsTheAlarm() {
        // A last-use time ten days back makes the awake receiver treat this as a long absence.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("AwakeService.last_use_time", System.currentTimeMillis() - 10 * 24 * 3600 * 1000L).commit();
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, 0,
                PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmService.class), 0));
        new AwakeService().onReceive(app, new Intent(app, AwakeService.class));
        // The reminder goes out under id 5, apart from the notice id 4.
        assertEquals(app.getString(R.string.last_defriend_brief),
                shadowOf(notifications.getNotification(5)).getContentText().toString());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aNoticeShownAfterTheComeBackReminderOpensTheNotices() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("AwakeService.last_use_time", System.currentTimeMillis() - 10 * 24 * 3600 * 1000L).commit();
        new AwakeService().onReceive(app, new Intent(app, AwakeService.class));
        // The reminder cancels the alarm, so one is scheduled again for poll() to peek at.
        PushService.scheduleAlarm(app, 3600000L);
        poll(200, notices("11", "a"));
        Intent open = shadowOf(notifications.getNotification(4).contentIntent).getSavedIntent();
        // The notice shown after the reminder still opens with startBy=poll_notice.
        assertEquals("poll_notice", open.getStringExtra("startBy"));
    }
}
