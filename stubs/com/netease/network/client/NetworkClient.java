package com.netease.network.client;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for NetEase's network client library (not served by any registry), as the app uses it:
 * parameters common to its reports, and event tracking. The event server is not rebuilt: an event
 * is logged with the common parameters.
 */
public class NetworkClient {
    private static final String TAG = "NetworkClient";
    private final Hashtable<String, String> commonParams = new Hashtable<String, String>();

    public void setCommonParam(String key, String value) {
        if (key != null && value != null) {
            commonParams.put(key, value);
        }
    }

    public void trackEvent(String eventId, String label) {
        Log.i(TAG, "event " + eventId + " " + label + " " + commonParams);
    }

    /**
     * The client sends its reports at once, so there is nothing pending to cancel.
     */
    public void cancelRequests(Context context) {
    }
}
