/*
 * Confirms removing a coupon from favorites by clearing isSaved on the activity's selectedCoupon
 * and switching headerIcon back to the add icon; both must be set before the dialog is shown.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

import com.netease.youhuiquan.R;

class UnsaveDialogListener implements DialogInterface.OnClickListener{

	final SubTabMyCouponGroupActivity activity;
	
	UnsaveDialogListener(SubTabMyCouponGroupActivity activity){
		this.activity = activity;
		
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.selectedCoupon.isSaved = false;
		activity.headerIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.coupon_icon_add));
		
	}

}
