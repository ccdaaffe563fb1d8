/*
 * When run before the location is resolved, it shows a locate-failed text and hides the progress
 * indicator; otherwise it does nothing.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

class LocateFailRunnable implements Runnable
{
	final SubTabChangeCityActivity activity;
	LocateFailRunnable(SubTabChangeCityActivity cityActivity)
	{
		activity=cityActivity;
	}
	
	
	@Override
	public void run()
	{
		if(!activity.locationResolved)
		{
			activity.locationText.setText("定位失败");
			activity.locatingProgress.setVisibility(View.GONE);
		}
	}
}
