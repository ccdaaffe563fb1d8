/*
 * Starts PushService with the application context once a request completes, whether the response
 * succeeded or failed. Progress updates are ignored.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.context.PushService;

class PushServiceResponseListener implements IResponseListener {

    final MainActivity activity;

    PushServiceResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        PushService.start(activity.getApplication());
    }

}
