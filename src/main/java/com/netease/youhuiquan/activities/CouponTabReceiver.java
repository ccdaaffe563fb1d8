/*
 * Switches the coupon tab group's content when one of four tab broadcasts arrives. Each action
 * picks a sub-activity and a currentTab index. The activity is started through the group's
 * LocalActivityManager under the action's name, and its window replaces whatever the container
 * held. register must come before unregister on the same activity.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.youhuiquan.document.YouhuiConfig;

class CouponTabReceiver extends BroadcastReceiver {
	private LinearLayout.LayoutParams layoutParams;
	final TabCouponGroupActivi activity;
	
	CouponTabReceiver(TabCouponGroupActivi activity){
		this.activity = activity;
	}
	
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cphome");
		filter.addAction("cplist");
		filter.addAction("cphot");
		filter.addAction("cpemaillist");
		activity.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
	}

	public void unregister(){
		activity.unregisterReceiver(this);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		final String sid = intent.getStringExtra("sid");
		final String cpt = intent.getStringExtra("cpt");
		if (action != null) {
			Intent addIntent = null;
			// The mapping is cphome to tab 0, cplist to 1, cphot to 2 and cpemaillist to 3; any
			// other action leaves addIntent null and changes nothing.
			if (action.equals("cplist")) {
				addIntent = new Intent(activity, SubCouponListActivity.class);
				activity.currentTab = 1;
			} else if (action.equals("cphome")) {
				addIntent = new Intent(activity, SubCouponHomeActivity.class);
				activity.currentTab = 0;
			} else if (action.equals("cphot")) {
				addIntent = new Intent(activity, SubTabHotCouponActivity.class);
				activity.currentTab = 2;
			} else if (action.equals("cpemaillist")) {
				addIntent = new Intent(activity, SubCouponEmailingListActivity.class);
				activity.currentTab = 3;
			}
			if (addIntent != null) {
				intent.setComponent(addIntent.getComponent());
				// Using the action as the id keeps one embedded activity per tab.
				// localActivityManager and container must already be set when a broadcast arrives.
				final View v = activity.localActivityManager.startActivity(action, intent).getDecorView();
				if (activity.container.getChildCount() != 0) {
					activity.container.removeAllViews();
				}
				// Created once and shared by every later tab switch.
				if (layoutParams == null) {
					layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
				}
				activity.container.addView(v, layoutParams);
			}
		}
	}
}
