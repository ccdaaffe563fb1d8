/*
 * On message 0, redraws SubCouponDetailActivity's gallery and notifies the coupon adapter that its
 * data changed; other message codes are ignored. Posting 0 to this handler runs the refresh on the
 * thread whose looper the handler is bound to.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;

class SubCouponRefreshHandler extends Handler {

	final SubCouponDetailActivity activity;

	SubCouponRefreshHandler(SubCouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.gallery.invalidate();
			activity.couponAdapter.notifyDataSetChanged();
		}
	}
}
