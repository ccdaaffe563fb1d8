/*
 * Posts a list refresh; sendEmptyMessage sets what, so arg1 is 0 and EmailListHandler takes its
 * default branch.
 */
package com.netease.youhuiquan.activities;

class EmailListRefreshTask implements Runnable {

    final SubCouponEmailingListActivity activity;

    EmailListRefreshTask(SubCouponEmailingListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(101);
    }

}
