/*
 * Listens for the app's weibo-share broadcast while SubCouponDetailActivity has the receiver
 * registered. After a successful share from the detail screen, it calls ApiClient.loadSplashConfig
 * with the weibo name and WeiboShareResponseListener.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.document.YouhuiConfig;

/**
 * @Desc 微博分享广播接收机
 */
class WeiboShareReceiver extends BroadcastReceiver {

    final SubCouponDetailActivity activity;

    WeiboShareReceiver(SubCouponDetailActivity _activity) {
        activity = _activity;
    }

    public void register() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.youhui.intent.action.weibo_share");
        // Because of the permission argument, only broadcasts from senders holding
        // YouhuiConfig.BROADCAST_PERMISSION arrive. register and unregister must be paired, since
        // unregisterReceiver throws for a receiver that is not registered.
        activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
    }

    public void unregister() {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.netease.youhui.intent.action.weibo_share".equals(intent.getAction())) {

            String messageId = intent.getStringExtra("msg_id");
            String weiboName = intent.getStringExtra("weibo_name");
            // A missing result extra counts as false, and the message id must be detail_share_id,
            // so shares started elsewhere are ignored.
            if (intent.getBooleanExtra("result", false) && "detail_share_id".equals(messageId)) {

                ApiClient.loadSplashConfig(weiboName, new WeiboShareResponseListener(this));
            }
        }
    }
}
