/*
 * Timer tick that lowers the activity's countdown by one and sends the new value to its handler as
 * the message code, so 60 becomes 59 and message 59 is sent.
 */
package com.netease.youhuiquan.activities;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final SubTabGameMalaGetCheckCode activity;

    CountdownTask(SubTabGameMalaGetCheckCode activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown--;
        activity.handler.sendEmptyMessage(activity.countdown);
    }
}
