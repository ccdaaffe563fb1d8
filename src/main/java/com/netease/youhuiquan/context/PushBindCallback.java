/*
 * Wraps the listener of a push registration request. A successful response sets
 * push_service_binded in the preferences, which PushService.isBound reads, and the response is
 * then passed to the wrapped listener if one was given.
 */
package com.netease.youhuiquan.context;

import android.content.SharedPreferences;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;

class PushBindCallback implements IResponseListener {
    private final SharedPreferences preferences;
    private final IResponseListener listener;

    PushBindCallback(SharedPreferences preferences, IResponseListener listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response.isSuccess()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("push_service_binded", true);
            editor.commit();
        }

        if (listener != null) {
            listener.onRequestComplete(response);
        }
    }
}
