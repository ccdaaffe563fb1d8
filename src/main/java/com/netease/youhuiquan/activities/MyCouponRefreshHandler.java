/*
 * Redraws every visible row of the saved-coupon list whenever any message arrives, without reading
 * the message's contents.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;

class MyCouponRefreshHandler extends Handler {

	final SubTabMyCouponGroupActivity activity;
	
	MyCouponRefreshHandler(SubTabMyCouponGroupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.couponListView.invalidateViews();
	}
}
