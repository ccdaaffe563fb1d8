/*
 * Listens for account broadcasts on behalf of the More screen and either updates its name label or
 * closes it. register must run before unregister, because unregistering a receiver the platform
 * does not hold throws. Registration passes a broadcast permission, so only senders holding that
 * permission reach onReceive. A login shows the user name and may open a dialog, a logout restores
 * the default label, and an update request finishes the activity.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiConfig;

class AccountStateReceiver extends BroadcastReceiver {

    /**
     * The More screen whose views this receiver writes and whose context does the registering.
     */
    final SubTabMoreActivity activity;

    AccountStateReceiver(SubTabMoreActivity activity) {
        this.activity = activity;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.youhui.intent.action.LOGGED_IN");
        filter.addAction("com.netease.youhui.intent.action.LOGGED_OUT");
        filter.addAction("com.netease.youhui.intent.action.NEED_UPDATE");
        activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
    }

    public void unregister() {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.netease.youhui.intent.action.LOGGED_IN")) {
            // 登录了，修改布局
            activity.userNameText.setText(activity.userInfo
                    .getUserName());
            // A nick status of 0 on the shared user info opens dialog id 3, after the name has
            // been shown.
            if (AppState.getInstance().getUserInfo()
                    .getNickStatus() == 0) {
                activity.showDialog(3);
            }
        } else if (action.equals("com.netease.youhui.intent.action.LOGGED_OUT")) {
            // 登出，修改布局
            activity.userNameText
                    .setText(activity
                            .getResources().getString(R.string.default_more_nickname));
        } else if (action.equals("com.netease.youhui.intent.action.NEED_UPDATE")) {
            try {
                activity.finish();
            } catch (Exception ex) {

            }
        }
    }
}
