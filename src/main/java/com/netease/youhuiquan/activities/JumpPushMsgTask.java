/*
 * Runnable that MainActionReceiver posts to MainActivity's handler. It opens SubTabPushMsgActivity
 * from the receiver's activity.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;

class JumpPushMsgTask implements Runnable {

    final MainActionReceiver task;

    JumpPushMsgTask(MainActionReceiver task) {
        this.task = task;
    }

    public void run() {
        Intent intent = new Intent();
        intent.setClass(task.activity, SubTabPushMsgActivity.class);
        task.activity.startActivity(intent);
    }

}
