/*
 * Runnable that starts PushService with MainActivity's application context.
 */
package com.netease.youhuiquan.activities;

import com.netease.youhuiquan.context.PushService;

class StartPushServiceTask implements Runnable {

    final MainActivity activity;

    StartPushServiceTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PushService.start(activity.getApplication());
    }

}
