/*
 * Completes a weibo share started in WeiboContentEditActivity. It re-enables the send button, may
 * show a toast with the outcome, then sends a weibo_share broadcast with the platform name, result
 * flag, timestamp and message id. It then closes the activity. Success and failure send the same
 * broadcast except for the "result" extra.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;

import com.netease.common.oauth.PlatformUtil;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.oauth.ResultCallback;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.ui.ToastHelper;

class ShareResultListener implements ResultCallback {

    final WeiboContentEditActivity activity;

    ShareResultListener(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Requests deliver BaseResponse subclasses, errors included.
        BaseResponse response = (BaseResponse) result;
        // Re-enabled first, so the button is usable again whichever branch runs.
        activity.enableSendButton();
        if (response != null && response.isSuccess()) {
            // showResult controls only the toasts; the broadcast and finish happen either way.
            if (activity.showResult) {
                ToastHelper.show(activity,
                        activity.getString(R.string.share_succcess));
            }
            Intent intent = new Intent();
            intent.setAction("com.netease.youhui.intent.action.weibo_share");
            intent.putExtra("weibo_name",
                    PlatformUtil.getPlatformName(activity.weiboType));
            intent.putExtra("result", true);
            intent.putExtra("ts", activity.timestamp);
            intent.putExtra("msg_id", activity.msgId);
            activity.sendBroadcast(intent);
            activity.finish();
        } else {
            // A null response, or one without a description, shows no toast, and only the
            // broadcast with result false reports the failure.
            if (response != null && response.getRetdesc() != null) {
                if (activity.showResult) {
                    ToastHelper.show(activity, response.getRetdesc());
                }
            }
            Intent intent = new Intent();
            intent.setAction("com.netease.youhui.intent.action.weibo_share");
            intent.putExtra("weibo_name",
                    PlatformUtil.getPlatformName(activity.weiboType));
            intent.putExtra("result", false);
            intent.putExtra("ts", activity.timestamp);
            intent.putExtra("msg_id", activity.msgId);
            activity.sendBroadcast(intent);
            activity.finish();
        }
    }
}
