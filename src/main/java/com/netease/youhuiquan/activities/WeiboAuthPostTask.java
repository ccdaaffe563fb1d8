/*
 * Runnable that sends message 100 to WeiboAuthorizeActivity's handler, where WeiboAuthHandler
 * starts token retrieval on the handler's thread.
 */
package com.netease.youhuiquan.activities;

import android.os.Message;

class WeiboAuthPostTask implements Runnable {
    
    final WeiboAuthorizeActivity activity;
    
    WeiboAuthPostTask(WeiboAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 100;
        activity.handler.sendMessage(message);
    }

  }
