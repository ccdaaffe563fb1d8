/*
 * Makes sure the app is registered for C2DM push. With no stored registration id it starts a C2DM
 * registration, whose result arrives in C2DMReceiver.onRegistered. With an id already present, it
 * reports to the server through PushService.registerWithServer at once.
 */
package com.netease.youhuiquan.c2dm;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.netease.common.Log.Logger;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.PushService;

public class C2DMClient {

    public static void ensureRegistered(Context context) {
        String registrationId = C2DMessaging.getRegistrationId(context);
        if (StringUtils.isEmpty(registrationId)) {
            C2DMessaging.register(context, "push.sender@mail.example");
        }
        else {
            // already registered, just report the id to the server again
            Logger.info("C2DMClient", "registrationId = " + registrationId);
            PushService.registerWithServer(context, null);
        }
    }
}
