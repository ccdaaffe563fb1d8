/*
 * Holds the intent and tag for one tab of a TabCouponGroupActivi, along with its owning group.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;

class CouponTabSpec {

	public Intent intent;
	public String tag;
	
	final TabCouponGroupActivi group;
	
	public CouponTabSpec(TabCouponGroupActivi group, Intent intent, String tag){
		this.group = group;
		this.intent = intent;
		this.tag = tag;
	}
}
