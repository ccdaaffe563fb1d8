/*
 * Hides the city screen's loading layout once an animation it listens to ends; start and repeat
 * events are ignored.
 */
package com.netease.youhuiquan.activities;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener
{
	final SubTabChangeCityActivity activity;
	HideOnAnimationEndListener(SubTabChangeCityActivity cityActivity)
	{
		activity=cityActivity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The null check covers a layout that was never set.
		if(activity.loadingLayout != null)
		{
			activity.loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
