/*
 * Listens for weibo_share result broadcasts on the coupon list. For a successful share of the
 * message id "share_id", it calls ApiClient.loadSplashConfig with the platform name and leaves the
 * reply to CouponListWeiboShareResponseListener. register and unregister must be paired on the
 * same activity.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.document.YouhuiConfig;

class CouponListWeiboShareReceiver extends BroadcastReceiver
{
    final SubCouponListActivity activity;
    
    CouponListWeiboShareReceiver(SubCouponListActivity listActivity)
    {
        super();
        activity=listActivity;
    }
    
    public void register()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.youhui.intent.action.weibo_share");
        activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
    }
    
    public void unregister()
    {
        activity.unregisterReceiver(this);
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if("com.netease.youhui.intent.action.weibo_share".equals(intent.getAction()))
        {
            String msgId = intent.getStringExtra("msg_id");
            String weiboName = intent.getStringExtra("weibo_name");
            boolean defaultResult = false;
            // A missing "result" extra counts as failure, and shares with other message ids are
            // ignored.
            if(intent.getBooleanExtra("result", defaultResult) && "share_id".equals(msgId))
            {
                ApiClient.loadSplashConfig(weiboName, new CouponListWeiboShareResponseListener(this));
            }
        }
    }
}
