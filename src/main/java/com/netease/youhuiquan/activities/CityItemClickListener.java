/*
 * Picks the city named in the clicked view's tag. It shows the city, stores and saves it in the
 * user info, broadcasts CITY_CHANGED with the previous city as "old_city", then finishes the
 * activity.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.view.View;

import com.netease.youhuiquan.context.AppState;

class CityItemClickListener implements View.OnClickListener
{
	final SubTabChangeCityActivity activity;
	CityItemClickListener(SubTabChangeCityActivity cityActivity)
	{
		activity=cityActivity;
	}
	
	@Override
	public void onClick(View view)
	{
		String city = (String)view.getTag();
		activity.locationLabel.setText(city);
		// The old city must be read before setCity overwrites it.
		String oldCity = AppState.getInstance().getUserInfo().getCity();
		AppState.getInstance().getUserInfo().setCity(city);
		AppState.getInstance().getUserInfo().save();
		Intent intent = new Intent("com.netease.youhui.intent.action.CITY_CHANGED");
		intent.putExtra("old_city", oldCity);
		activity.sendBroadcast(intent);
		activity.finish();
	}
	
}
