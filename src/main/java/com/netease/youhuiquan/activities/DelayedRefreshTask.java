/*
 * When run, sends a message with arg1 100 to the home activity's handler, so the message is
 * handled on that handler's thread.
 */
package com.netease.youhuiquan.activities;

import android.os.Message;

class DelayedRefreshTask implements Runnable
{
    final SubCouponHomeActivity activity;
    
    DelayedRefreshTask(SubCouponHomeActivity homeActivity)
    {
        activity=homeActivity;
    }
    
    @Override
    public void run()
    {
        Message message = new Message();
        message.arg1 = 100;
        activity.handler.sendMessage(message);
    }
}
