/*
 * Broadcast receiver owned by SubCouponHomeActivity. It reloads the activity list when the saved
 * city changes or connectivity returns, and it starts the offline brand download on request.
 * register and unregister must be called as a pair on the same activity, because Android throws
 * when a receiver that isn't registered is unregistered.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiConfig;

class CityChangeReceiver extends BroadcastReceiver
{
    final SubCouponHomeActivity activity;
    
    CityChangeReceiver(SubCouponHomeActivity homeActivity)
    {
        super();
        activity=homeActivity;
    }
    
    public void register()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.youhui.intent.action.CITY_CHANGED");
        filter.addAction("com.netease.youhui.intent.action.OFFLINE_DOWNLOAD");
        filter.addAction("com.netease.youhui.intent.action.location.finish");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Only senders holding YouhuiConfig.BROADCAST_PERMISSION are delivered to this receiver.
        activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
    }
    
    public void unregister()
    {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(action.equals("com.netease.youhui.intent.action.CITY_CHANGED"))
        {
            // The new city is read from the saved user info rather than from the intent, so
            // senders must save the city before broadcasting.
            String city = AppState.getInstance().getUserInfo().getCity();
            // An empty city, or the one already shown, is ignored, so repeated broadcasts don't
            // trigger a reload.
            if(!StringUtils.isEmpty(city) && !city.equals(activity.cityName))
            {
                activity.cityName = city;
                activity.altTitleText.setText(city);
                activity.loadActivityList(true);
            }
        }
        else if(action.equals("android.net.conn.CONNECTIVITY_CHANGE") && !activity.paused)
        {
            // The platform sets "noConnectivity" to true when the device has lost its connection.
            // A missing extra counts as connected and triggers a reload.
            boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
            if(!noConnectivity)
            {
                activity.loadActivityList(false);
            }
        }
        else if("com.netease.youhui.intent.action.OFFLINE_DOWNLOAD".equals(action))
        {
            // DeviceInfo is initialised before the Wi-Fi check so the check reads the current
            // state. Without Wi-Fi, dialog 2 is shown instead of downloading.
            DeviceInfo.getInstance().init(activity.getApplicationContext());
            if(!DeviceInfo.getInstance().isWifiConnected())
            {
                activity.showDialog(2);
            }
            else
            {
                // guideShown is reset and the brand list is handed to the brand downloader before it
                // is started.
                SubCouponHomeActivity.guideShown = 0;
                AppState.getInstance().getBrandDownloader().setBrandItems(activity.brandList);
                AppState.getInstance().getBrandDownloader().start(activity.getApplicationContext());
            }
        }
    }
}
