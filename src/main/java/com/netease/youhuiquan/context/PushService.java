package com.netease.youhuiquan.context;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.c2dm.C2DMessaging;
import com.netease.common.Log.Logger;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.SubTabPushMsgActivity;
import com.netease.youhuiquan.api.PollNoticeRequester;
import com.netease.youhuiquan.api.SetPushRequester;
import com.netease.youhuiquan.document.PullMsg;
import com.netease.youhuiquan.ui.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Alarm target for polling. Polling only happens while there is no C2DM registration id; pushes
 * otherwise arrive through C2DMReceiver.
 */
public class PushService extends BroadcastReceiver {

    private static final String logTag = PushService.class.getSimpleName();
    /**
     * Messages newest first, reloaded from preferences before each poll and show. PollCallback
     * uses it to skip messages already seen.
     */
    public static List cachedMessages = new ArrayList();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(logTag, "PushService:onReceive");

        // the application context may be null
        if (context.getApplicationContext() != null) {
            // setUp runs only when this context differs from the one AppState already holds.
            AppState.getInstance().attachContext(context.getApplicationContext());
        }

        // The flag is set only by a successful bind in PushBindCallback, so binding is retried on
        // every alarm until one succeeds.
        if (!isBound(context)) {
            registerWithServer(context, null);
        }

        PushService.pollMessages(context);
    }

    /**
     * Starts the poll cycle: polls now (when there is no C2DM registration) and sets the hourly
     * alarm, which PollCallback replaces after each poll.
     */
    public static void start(Context context) {
        scheduleAlarm(context, 3600000L);
        pollMessages(context);
    }

    /**
     * timeOffset in ms is both the first delay and the repeat interval: 3600000 fires one hour
     * from now and then hourly. Cancelling first leaves only one schedule. Failures are logged
     * only.
     */
    public static void scheduleAlarm(Context context, long timeOffset) {
        try {
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // first cancel existing schedule
            mgr.cancel(createAlarmIntent(context));

            mgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeOffset, timeOffset,
                    createAlarmIntent(context));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every call uses the same Intent and request code 0, so cancel() matches the alarm set
     * earlier.
     */
    private static PendingIntent createAlarmIntent(Context context) {
        // set schedule
        Intent i = new Intent(context, PushService.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        return pi;
    }

    /**
     * The registration id may be empty when C2DM is not registered. On success PushBindCallback
     * records push_service_binded.
     */
    public static void registerWithServer(Context context, IResponseListener responseListener) {
        String registrationId = C2DMessaging.getRegistrationId(context);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        boolean useSystemNotice = settings.getBoolean("setting_push_system_notice", true);
        SetPushRequester requester = new SetPushRequester(registrationId,
                StringUtils.isEmpty(registrationId) ? 1 : 0, // poll status if
                                                             // registration id
                                                             // is empty
                useSystemNotice);
        requester.StartRequest(new PushBindCallback(settings, responseListener));
    }

    public static void reregister(Context context) {
        registerWithServer(context, null);
    }

    /**
     * Does nothing while a registration id exists. The compare id is that of the newest cached
     * message, or null if none is cached.
     */
    public static void pollMessages(Context context) {
        String registrationId = C2DMessaging.getRegistrationId(context);
        if (StringUtils.isEmpty(registrationId)) {
            // not registered with C2DM, poll the server instead
            cachedMessages = loadMessages(context);

            PollNoticeRequester requester = new PollNoticeRequester();
            if (cachedMessages.size() > 0) {
                // loadMessages sorts newest first, so index 0 holds the highest id.
                requester.setCompareId(((PullMsg) cachedMessages.get(0)).getId());
            }
            else {
                requester.setCompareId(null);
            }

            requester.StartRequest(new PollCallback(context));
        }
    }

    /**
     * Send message to system status bar
     * 
     * Should also store the messages to preference
     */
    public static void showMessages(Context context, ArrayList messages) {
        // An empty or null batch stores nothing and shows no notification.
        if (messages == null || messages.size() == 0) {
            return;
        }

        // show messages to system status bar
        cachedMessages = loadMessages(context);
        // New messages are prepended so they stay at the front of the cache.
        cachedMessages.addAll(0, messages);

        String registrationId = C2DMessaging.getRegistrationId(context);

        PullMsg topMessage = (PullMsg) messages.get(0);

        // store messages to disk
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();

        // only keep top 100 items
        if (cachedMessages.size() > 100) {
            cachedMessages = cachedMessages.subList(0, 100);
        }

        if (StringUtils.isEmpty(registrationId)) {
            editor.putString("coupon_poll_messages", JsonMapper.getInstance().toJson(messages));
        }
        else {
            // Poll and push modes use separate keys, chosen by whether a registration id exists,
            // matching loadMessages.
            editor.putString("coupon_push_messages", JsonMapper.getInstance().toJson(cachedMessages));
        }

        editor.commit();

        String title;
        String brief;

        // With 3 messages the title is push_notice_title1 + "3" + push_notice_title2, and the
        // brief is the first message's text.
        if (messages.size() > 1) {
            title = context.getString(R.string.push_notice_title1) + messages.size()
                    + context.getString(R.string.push_notice_title2);
            brief = topMessage.getMessage();
        }
        else {
            title = topMessage.getTitle();
            brief = topMessage.getMessage();
        }

        // In the background, MainActivity opens with startBy naming the channel. In the
        // foreground, the push message page opens directly.
        Intent openIntent = null;
        if (!Youhuiquan.isAppInForeground(context)) {
            openIntent = new Intent(context, MainActivity.class);
            if (StringUtils.isEmpty(registrationId)) {
                openIntent.putExtra("startBy", "poll_notice");
            }
            else {
                openIntent.putExtra("startBy", "push_notice");
            }
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else {
            // if app is already running, just show the push message page
            openIntent = new Intent(context, SubTabPushMsgActivity.class);
            openIntent.setAction("com.netease.youhui.intent.action.JUMP_PUSH_MSG");
        }
        // The notice type 4 is kept apart from the 5 that AwakeService uses.
        NotificationHelper.showNotification(context,
                4,
                R.drawable.logo_gray,
                brief,
                title,
                openIntent);
    }

    /**
     * Defaults to false until a bind has succeeded.
     */
    public static boolean isBound(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("push_service_binded", false);
    }

    /**
     * Reads the store matching the current registration state and sorts it newest first. Never
     * returns null: nothing stored gives an empty list.
     */
    public static ArrayList loadMessages(Context context) {
        ArrayList messages = null;

        String adID = C2DMessaging.getRegistrationId(context);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        String t = null;
        if (StringUtils.isEmpty(adID)) {
            t = settings.getString("coupon_poll_messages", null);
        }
        else {
            t = settings.getString("coupon_push_messages", null);
        }

        if (t != null) {
            messages = (ArrayList) JsonMapper.getInstance().fromJsonList(t, ArrayList.class, PullMsg.class);
        }

        if (messages != null) {
            Collections.sort(messages, new PullMsgIdComparator());
        }
        else {
            messages = new ArrayList();
        }

        return messages;
    }
}
