/*
 * Runnable that opens SubTabPushMsgActivity from MainActivity, the same screen JumpPushMsgTask
 * opens from the broadcast receiver.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;

class OpenPushMsgTask implements Runnable {

    final MainActivity activity;

    OpenPushMsgTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent = new Intent();
        intent.setClass(activity, SubTabPushMsgActivity.class);
        activity.startActivity(intent);
    }

}
