/*
 * Handles C2DM callbacks for the sender account given to the base receiver. A push carrying a
 * system_notice JSON extra is parsed into a PullMsg and given an id if it lacks one. It is then
 * handed to PushService.showMessages, which stores and displays it, optionally followed by a
 * ringtone. Registration and unregistration both end by re-reporting the current registration
 * state to the server through PushService.
 */
package com.netease.youhuiquan.c2dm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.PushService;
import com.netease.youhuiquan.document.PullMsg;
import com.netease.youhuiquan.ui.NotificationHelper;

import java.util.ArrayList;

/**
 * Receives C2DM registration events and push messages.
 */
public class C2DMReceiver extends C2DMBaseReceiver {

    public C2DMReceiver() {
        // sender account used for C2DM
        super("push.sender@mail.example");
    }

    @Override
    public void onError(Context context, String errorId) {
        // In case of push failure come here with errorId.
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            boolean hasValidMessage = false;
            // Nothing is shown when the extras are missing or the user turned off
            // setting_push_system_notice, which counts as on when never set; hasValidMessage then
            // stays false, so no sound plays either.
            if (null != bundle && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setting_push_system_notice", true)) {
                if (bundle.containsKey("system_notice")) {
                    String text = (String) bundle.get("system_notice");
                    if (!StringUtils.isEmpty(text)) {
                        PullMsg msg = (PullMsg) JsonMapper.getInstance().fromJson(text, PullMsg.class);
                        ArrayList list = new ArrayList();
                        list.add(msg);
                        // if push message has no id, just use local time
                        // instead
                        for (int i = 0; i < list.size(); i++) {
                            PullMsg _msg = (PullMsg) list.get(i);
                            if (_msg.getId() == null || _msg.getId().length() == 0) {
                                // The id becomes the current epoch milliseconds as a decimal
                                // string, which PullMsgIdComparator can parse as a long, so the
                                // message sorts by arrival time among stored ones.
                                _msg.setId(System.currentTimeMillis() + "");
                            }
                        }
                        PushService.showMessages(context, list);
                        hasValidMessage = true;
                    }
                }
            }

            if (hasValidMessage) {
                // The ringtone needs both a shown message and setting_push_sound, which defaults
                // to off.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setting_push_sound", false)) {
                    NotificationHelper.playDefaultRingtone(context);
                }
            }
        }
        catch (Exception ex) {
            // Any failure, such as malformed JSON or a non-string extra, is only printed, so that
            // push is dropped without a notification.
            ex.printStackTrace();
        }
    }

    @Override
    public void onRegistered(Context context, String registrationId) {
        // The id argument is not passed on; registerWithServer reads the id back from C2DMessaging
        // itself.
        PushService.registerWithServer(context, null);
    }

    @Override
    public void onUnregistered(Context context) {
        // Report the changed registration state to the server.
        PushService.reregister(context);
    }
}
