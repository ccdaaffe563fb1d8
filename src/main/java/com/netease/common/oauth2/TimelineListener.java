/*
 * Adapts a FriendshipRequester completion into a StatusResponse built with 1 for a
 * TimelineRequest's listener, copying only the return code and description. A null response yields
 * an unfilled StatusResponse. The listener is called directly on the thread that calls
 * onRequestComplete, bypassing the request's handler.
 */
package com.netease.common.oauth2;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.weibo.response.StatusResponse;

class TimelineListener implements IResponseListener {
    final TimelineRequest owner;


    TimelineListener(TimelineRequest timelineRequest) {
        owner = timelineRequest;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        StatusResponse r = new StatusResponse(1);
        if (response != null) {
            r.setRetCode(response.getRetCode());
            r.setRetDesc(response.getRetDesc());
        }

        if (owner.listener != null) {
            owner.listener.onResult(r);
        }
    }
}
