package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's C2DM client library (not served by any registry; the C2DM service itself
 * is shut down and not rebuilt). register() asks Google's service for a registration id; the id
 * that comes back through C2DMBaseReceiver is kept in preferences, and getRegistrationId() reads
 * it, "" while there is none.
 */
public class C2DMessaging {
    static final String PREFERENCES = "com.google.android.c2dm";
    static final String REGISTRATION_ID = "dm_registration";

    public static void register(Context context, String senderId) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("sender", senderId);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // no C2DM service on this device
        }
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(REGISTRATION_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(REGISTRATION_ID, registrationId).commit();
    }
}
