/*
 * Handles replies from the Weibo screens and page refresh requests for the HTML5 activity. A reply
 * is accepted only when its "ts" extra equals activity.redirectUrl, the token WeiboActivityJumper
 * set when it opened the screen.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.youhuiquan.document.YouhuiConfig;

class WeiboBroadcastReceiver extends BroadcastReceiver{

	final TabHtml5GameActivity activity;
	
	WeiboBroadcastReceiver(TabHtml5GameActivity activity){
		this.activity = activity;
	}

    public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.netease.youhiuquan.bindweibo");
		filter.addAction("com.netease.youhuiquan.refresh_html");
		filter.addAction("com.netease.youhui.intent.action.weibo_share");
		activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
		
	}
	
	public void unregister(){
		activity.unregisterReceiver(this);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		final String ts = intent.getStringExtra("ts");
		if ("com.netease.youhiuquan.bindweibo".equals(action)) {
			// redirectUrl must be non-null here, and a missing ts extra simply fails the match.
			if (activity.redirectUrl.equals(ts)) {
				final int bindType = intent.getIntExtra("weibo_type", -1);// 操作类型
				activity.bindTools();
			}
		}  else if ("com.netease.youhuiquan.refresh_html".equals(action)) {
			
			// A refresh is skipped while the WebView does not exist.
			if (activity.webView != null) {
				activity.webView.reload();
			}
		} else if ("com.netease.youhui.intent.action.weibo_share".equals(action) && activity.redirectUrl.equals(ts) && activity.nativeTools != null && activity.savedState != null) {
			
			// The share result defaults to false when the extra is missing, and it is passed on
			// inside the page's saved Bundle.
			boolean result = intent.getBooleanExtra("result", false);

			activity.savedState.putBoolean("result", result);
			activity.nativeTools.onShareComplete(activity.savedState);
		}
	}

}
