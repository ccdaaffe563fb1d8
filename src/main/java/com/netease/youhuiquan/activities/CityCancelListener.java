/*
 * Dialog button handler that leaves the user's city unchanged and only plays the activity's
 * created animation on its loading layout.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.view.animation.Animation;

class CityCancelListener implements DialogInterface.OnClickListener
{
	final SubTabChangeCityActivity activity;
	CityCancelListener(SubTabChangeCityActivity cityActivity)
	{
		activity=cityActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Animation animation = activity.createAnimation();
		activity.loadingLayout.startAnimation(animation);
	}
}
