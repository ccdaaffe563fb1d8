/*
 * Runnable that ends the refreshing state of the gift screen's refresh view when it runs.
 */
package com.netease.youhuiquan.activities;

class FinishRefreshRunnable implements Runnable {

    final SubTabGameMalaMyGift activity;

    FinishRefreshRunnable(SubTabGameMalaMyGift activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshView.finishRefresh();
    }
}
