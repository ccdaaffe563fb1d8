/*
 * Runs on the handler's thread. For message 10 only, it passes the owner's response, written
 * earlier by the worker thread, to deliverResponse; any other code is ignored.
 */
package com.netease.common.oauth2;

import android.os.Handler;
import android.os.Message;

class RequestHandler extends Handler {
    final AsyncRequest owner;

    RequestHandler(AsyncRequest impl) {
        this.owner = impl;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                owner.deliverResponse(owner.response);

                break;

            default:
                break;
        }
    }
}
