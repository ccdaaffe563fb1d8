/*
 * Handles message 100, as sent by WeiboAuthPostTask. It shows the "authenticating" status on
 * WeiboAuthorizeActivity, then requests the token. Other message codes are ignored.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;

class WeiboAuthHandler extends Handler {
    
    final WeiboAuthorizeActivity activity;
    
    WeiboAuthHandler(WeiboAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 100:
            activity.showStatus("正在认证");
            activity.requestToken();
            break;
        }
    }
  }
