/*
 * Keeps the HTML5 game page in step with app-wide state. A city change reloads the page from a
 * rebuilt URL, and a login reloads the current page. FavoriteBroadcastReceiver also listens for
 * the same LOGGED_IN action.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiConfig;

class Html5CityChangeReceiver extends BroadcastReceiver{

	final TabHtml5GameActivity activity;
	
	Html5CityChangeReceiver(TabHtml5GameActivity activity){
		this.activity = activity;
	}
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.netease.youhui.intent.action.CITY_CHANGED");
		filter.addAction("com.netease.youhui.intent.action.LOGGED_IN");
		activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
		
	}
	
	public void unregister(){
		activity.unregisterReceiver(this);
	}
    
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if("com.netease.youhui.intent.action.CITY_CHANGED".equals(action)){
			String newCityCode = AppState.getInstance().getUserInfo().getCityCode();
			// Reloads only when the new code is non-null, the activity's current code is non-empty
			// and the two differ. With an empty current code the page is left as it is, and the
			// current code must be non-null because equals is called on it.
			if(newCityCode != null && !activity.cityCode.equals("") && !newCityCode.equals(activity.cityCode)){
				activity.cityCode = newCityCode;
				activity.webView.loadUrl(activity.buildUrl());
			}
		}else if("com.netease.youhui.intent.action.LOGGED_IN".equals(action)){
			//用户重新登录
			activity.webView.reload();
		}
	}

}
