/*
 * Listens, with the broadcast permission, for three actions on behalf of the saved-coupon
 * activity. A login can trigger a coupon reload, and the "uicp" action regroups the current list
 * by shop. register and unregister act on the activity, so they must be called as a pair on it.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiConfig;

class FavoriteBroadcastReceiver extends BroadcastReceiver{
  
	final SubTabMyCouponGroupActivity activity;

	FavoriteBroadcastReceiver(SubTabMyCouponGroupActivity activity){
		this.activity = activity;
	}
	 
    public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("rc");
		filter.addAction("com.netease.youhui.intent.action.LOGGED_IN");
		filter.addAction("com.netease.youhui.intent.action.uicp");
		activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
    }
    
    public void unregister(){
    	activity.unregisterReceiver(this);
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("rc".equals(action)) {
			// this broadcast is registered but needs no handling here
		} else if ("com.netease.youhui.intent.action.LOGGED_IN".equals(action)) {
			String sss = intent.getStringExtra("com.netease.youhui.intent.action.log_FOR_WHAT");
			// Only logins started for the favorites flow, marked by this log_FOR_WHAT extra, lead
			// to a reload; other logins are ignored here.
			if (sss != null && sss.equals("com.netease.youhui.intent.action.lonin_for_fav")) {
				activity.showLoading();
				// The loading indicator goes up before the request, which is keyed by the user
				// name AppState holds at that moment.
				ApiClient.loadExpiredCoupons(AppState.getInstance().getUserInfo().getUserName(), activity);
			}
		} else if ("com.netease.youhui.intent.action.uicp".equals(action)) {
			activity.groupCouponsByShop();
		}
	}

}
