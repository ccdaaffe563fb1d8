/*
 * Confirms the chosen city. It stores activity.cityName in the user info, saves it, broadcasts
 * CITY_CHANGED, scrolls the hot-city list to that city, plays the closing animation and finishes
 * the activity.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.animation.Animation;

import com.netease.youhuiquan.context.AppState;

class CityConfirmListener implements DialogInterface.OnClickListener
{
	final SubTabChangeCityActivity activity;
	CityConfirmListener(SubTabChangeCityActivity cityActivity)
	{
		activity=cityActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppState.getInstance().getUserInfo().setCity(activity.cityName);
		// Saving before the broadcast matters, because CityChangeReceiver reads the city back from
		// the user info.
		AppState.getInstance().getUserInfo().save();
		Intent intent = new Intent("com.netease.youhui.intent.action.CITY_CHANGED");
		activity.sendBroadcast(intent);
		activity.hotCityList.setSelection(activity.hotAdapter.getIndex(activity.cityName));
		Animation animation = activity.createAnimation();
		activity.loadingLayout.startAnimation(animation);
		activity.finish();
	}
}
