/*
 * Routes app-wide broadcasts to MainActivity. register() subscribes to a fixed set of custom
 * actions plus connectivity changes, and onReceive maps each action to a call or a field change on
 * the activity. Senders must hold YouhuiConfig.BROADCAST_PERMISSION, and register and unregister
 * must be paired on the same activity. Push-message navigation is posted to mainHandler through
 * JumpPushMsgTask, while the other actions act on the activity directly.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

import com.netease.common.util.DeviceInfo;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiConfig;

class MainActionReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainActionReceiver(MainActivity activity) {
        this.activity = activity;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.youhui.intent.action.START_PROGRESS_BAR");
        filter.addAction("com.netease.youhui.intent.action.END_PROGRESS_BAR");
        filter.addAction("com.netease.youhui.intent.action.CHECK_VERSION");
        filter.addAction("com.netease.youhui.intent.action.JUMP_PUSH_MSG");
        filter.addAction("com.netease.youhui.intent.action.OFFLINE_DOWNLOAD");
        filter.addAction("com.netease.youhui.intent.action.EXIT");
        filter.addAction("com.netease.youhui.intent.action.SEND_MAIL");
        filter.addAction("com.netease.youhui.intent.action.animation");
        filter.addAction("com.netease.youhui.intent.action.game");
        filter.addAction("com.netease.youhui.intent.action.LOGIN");
        filter.addAction("com.netease.youhui.intent.action.LOGGED_OUT");
        filter.addAction("com.netease.youhui.intent.action.hide_bottom_bar");
        filter.addAction("com.netease.youhui.intent.action.show_bottom_bar");
        filter.addAction("com.netease.youhui.intent.action.forcehide_bottom_bar");
        filter.addAction("com.netease.youhui.intent.action.forceshow_bottom_bar");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The null scheduler argument means onReceive runs on the activity's main thread.
        activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
    }

    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not registered,
        // so call it only after register.
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.netease.youhui.intent.action.CHECK_VERSION".equals(action)) {
            activity.checkVersion(false);
        } else if ("com.netease.youhui.intent.action.JUMP_PUSH_MSG".equals(action)) {
            // Posted rather than run inline, so the activity start happens in a later pass of
            // mainHandler's message queue.
            activity.mainHandler.post(new JumpPushMsgTask(this));
        } else if ("com.netease.youhui.intent.action.EXIT".equals(action)) {
            activity.showDialog(1);
        } else if ("com.netease.youhui.intent.action.SEND_MAIL".equals(action)) {
            activity.showDialog(12);

        } else if ("com.netease.youhui.intent.action.animation".equals(action)) {
            // Missing coordinates default to 0, so an animation broadcast without extras animates
            // from (0, 0).
            int x = intent.getIntExtra(
                    "com.netease.youhui.intent.action.animation_x", 0);
            int y = intent.getIntExtra(
                    "com.netease.youhui.intent.action.animation_y", 0);
            activity.animateIconToTab(x, y);
        } else if ("com.netease.youhui.intent.action.game".equals(action)) {
            // The tag is stored first so that slideTabIndicator and setCurrentTabByTag both use
            // the same "activity" value.
            activity.pendingUpdateTag = "activity";
            activity.slideTabIndicator(activity.pendingUpdateTag);
            activity.tabHost.setCurrentTabByTag(activity.pendingUpdateTag);

        } else if ("com.netease.youhui.intent.action.LOGIN".equals(action)) {
            // The stored user is logged out before SubTabURSActivity opens, so a rejected session
            // (such as code 464 in CommentAgreeListener) starts from a fresh login.
            AppState.getInstance().getUserInfo().logout();
            intent = new Intent();
            intent.setClass(activity, SubTabURSActivity.class);
            activity.startActivity(intent);
        } else if ("com.netease.youhui.intent.action.LOGGED_OUT".equals(action)) {
        } else if ("com.netease.youhui.intent.action.hide_bottom_bar".equals(action)) {
            // The plain hide and show actions apply only while tab index 2 is current. The force
            // variants below change headerView on any tab.
            if (activity.getTabHost().getCurrentTab() == 2) {
                activity.headerView.setVisibility(View.GONE);
            }
        } else if ("com.netease.youhui.intent.action.show_bottom_bar".equals(action)) {
            if (activity.getTabHost().getCurrentTab() == 2) {
                activity.headerView.setVisibility(View.VISIBLE);
            }
        } else if ("com.netease.youhui.intent.action.forcehide_bottom_bar".equals(action)) {
            activity.headerView.setVisibility(View.GONE);
        } else if ("com.netease.youhui.intent.action.forceshow_bottom_bar".equals(action)) {
            activity.headerView.setVisibility(View.VISIBLE);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // On each connectivity change, DeviceInfo is re-initialized with the application
            // context rather than the activity.
            DeviceInfo.getInstance().init(activity.getApplicationContext());
        }
    }
}
