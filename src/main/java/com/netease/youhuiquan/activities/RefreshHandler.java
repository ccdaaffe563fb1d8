/*
 * Handler that redraws every visible row of the hot-coupon list on any message, whatever its code
 * or payload.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final SubTabHotCouponActivity activity;

    RefreshHandler(SubTabHotCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.listView.invalidateViews();
    }
}
