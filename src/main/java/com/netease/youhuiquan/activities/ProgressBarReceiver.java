/*
 * Shows or hides the progress bar of the BaseActivity held in activity when a start or end
 * broadcast arrives, so activity must be assigned before any broadcast is delivered.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ProgressBarReceiver extends BroadcastReceiver{

	BaseActivity activity;
	
  	@Override
  	public void onReceive(Context context, Intent intent) {
  		String action = intent.getAction();
  		if (action.equals("com.netease.youhui.intent.action.START_PROGRESS_BAR")) {
  			activity.progressBar.setVisibility(View.VISIBLE);
  		} else if (action.equals("com.netease.youhui.intent.action.END_PROGRESS_BAR")) {
  			activity.progressBar.setVisibility(View.GONE);
  		}
  	}
}
