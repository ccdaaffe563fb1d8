/*
 * Adapts a RepostRequester completion into a PlainResponse for a StatusRequest's listener, copying
 * only the return code and description. A null response yields an unfilled PlainResponse. The
 * listener is called directly on whichever thread calls onRequestComplete, not through the
 * request's handler.
 */
package com.netease.common.oauth2;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.weibo.response.PlainResponse;

class StatusListener implements IResponseListener {
    final StatusRequest owner;


    StatusListener(StatusRequest statusRequest) {
        owner = statusRequest;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        PlainResponse r = new PlainResponse();
        if (response != null) {
            r.setRetCode(response.getRetCode());
            r.setRetDesc(response.getRetDesc());
        }

        if (owner.listener != null) {
            owner.listener.onResult(r);
        }
    }
}
