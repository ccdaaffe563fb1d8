/*
 * Handler for the home activity that passes every message to the base Handler, whose default
 * handling does nothing.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandler extends Handler {

    final SubCouponHomeActivity activity;

    HomeMessageHandler(SubCouponHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void handleMessage(Message msg) {

        final int arg1 = msg.arg1;
        super.handleMessage(msg);
    }
}
