/*
 * Swaps the content of TabMyCollectionGroupActivity's container between two embedded child
 * activities when a "colletionBR" or "collectionCP" broadcast arrives. The received intent is
 * redirected to the chosen activity class and started through localActivityManager, using the
 * action string as its id. Its decor view then replaces whatever the container held. currentTab
 * records the page shown: 1 for the attention page, 0 for the coupon page.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.netease.youhuiquan.document.YouhuiConfig;

class MyCollectionReceiver extends BroadcastReceiver {
    final TabMyCollectionGroupActivity activity;
    /**
     * Created on first use and reused for every later swap, so each page fills the container.
     */
    private LinearLayout.LayoutParams layoutParams;

    MyCollectionReceiver(TabMyCollectionGroupActivity activity) {
        this.activity = activity;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("colletionBR");
        filter.addAction("collectionCP");
        activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
    }

    public void unregister() {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent activitytIntent;
        String action = intent.getAction();
        intent.getStringExtra("sid");
        intent.getStringExtra("cpt");
        // A null action, or any other action, leaves the container unchanged.
        if (action != null) {
            activitytIntent = null;
            if (action.equals("colletionBR")) {
                activitytIntent = new Intent(activity,
                        SubTabMyAttentionActivity.class);
                activity.currentTab = 1;
            } else if (action.equals("collectionCP")) {
                activitytIntent = new Intent(activity,
                        SubTabMyCouponGroupActivity.class);
                activity.currentTab = 0;
            }
            if (activitytIntent != null) {
                // Reusing the incoming intent keeps its extras, such as "sid" and "cpt", for the
                // started activity; only its component is replaced.
                intent.setComponent(activitytIntent.getComponent());
                Window w = activity.localActivityManager.startActivity(action,
                        intent);
                View v = w.getDecorView();
                if (activity.container.getChildCount() != 0) {
                    activity.container.removeAllViews();
                }
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                }
                activity.container.addView(v, layoutParams);
            }
        }
    }
}
