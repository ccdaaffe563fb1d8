/*
 * Turns a server reply into a success-action broadcast from the check-code screen. Both branches
 * send code 200, so only the description differs for a receiver. A success sends an empty
 * description and keeps the screen open, while a failure sends the server's description and
 * finishes the screen.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;

class SuccessBroadcastListener implements IResponseListener {

    final SubTabGameMalaGetCheckCode activity;

    SuccessBroadcastListener(SubTabGameMalaGetCheckCode activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response.isSuccess()) {
            // 返回成功
            Intent intent = new Intent();
            intent.setAction("com.netease.youhui.intent.action.success");
            intent.putExtra("com.netease.youhui.intent.action.code", 200);
            intent.putExtra("com.netease.youhui.intent.action.desc", "");
            activity.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.netease.youhui.intent.action.success");
            intent.putExtra("com.netease.youhui.intent.action.code", 200);
            intent.putExtra("com.netease.youhui.intent.action.desc",
                    response.getRetDesc());
            activity.sendBroadcast(intent);
            activity.finish();
        }
    }
}
