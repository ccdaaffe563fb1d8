/*
 * Refreshes the emailing list's adapter according to arg1: 101 or any unknown value reports
 * changed data, 100 invalidates the data set, and 102 leaves the adapter alone. Every message ends
 * by invalidating the list view.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;

class EmailListHandler extends Handler {

    final SubCouponEmailingListActivity activity;

    EmailListHandler(SubCouponEmailingListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.arg1) {
            case 101:
                activity.couponAdapter.notifyDataSetChanged();
                break;
            case 100:
                activity.couponAdapter.notifyDataSetInvalidated();
                break;
            case 102:
                break;
            default:
                activity.couponAdapter.notifyDataSetChanged();
                break;
        }

        activity.couponList.invalidate();
    }

}
