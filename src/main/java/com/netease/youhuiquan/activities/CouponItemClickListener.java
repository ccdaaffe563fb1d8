/*
 * Handles taps in the saved-coupon list. The follow icon toggles a coupon's saved state, and any
 * other view opens the coupon's detail page. Both paths read the CouponItem from the view's tag,
 * so the rows must carry it there.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.CouponItem;

class CouponItemClickListener implements View.OnClickListener{

	final SubTabMyCouponGroupActivity activity;
	
	CouponItemClickListener(SubTabMyCouponGroupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		try {
			if (id == R.id.follow) {
				
				ImageView iView = (ImageView) v;
				final CouponItem coupon = (CouponItem) iView.getTag();
				// Saving happens at once and broadcasts the icon's position for an animation,
				// while unsaving waits for a confirmation dialog.
				if (!coupon.isSaved) {
					//favorite
					coupon.isSaved = true;
					iView.setImageDrawable(activity.getResources().getDrawable(R.drawable.coupon_icon_check));
					int location[] = new int[2];
					// Window coordinates of the icon's top-left corner, which are sent as the
					// animation_x and animation_y extras.
					iView.getLocationInWindow(location);
					
					coupon.isSaved = true;
					Intent intent = new Intent().setAction("com.netease.youhui.intent.action.animation");
					intent.putExtra("com.netease.youhui.intent.action.animation_x", location[0]);
					intent.putExtra("com.netease.youhui.intent.action.animation_y", location[1]);
					activity.sendBroadcast(intent);
				}else{
					//unfavorite
					activity.headerIcon = iView;
					// The icon and the coupon are kept on the activity for UnsaveDialogListener,
					// which clears isSaved and resets the icon only if the user confirms.
					activity.selectedCoupon = coupon;
					activity.showDialog(activity.cancelDialogId);
				}
			} else {
				CouponItem coupon = (CouponItem) v.getTag();
				// The detail page gets the coupon's id, with "ty" set to 1.
        		AppState.getInstance().getHttpClient().trackEvent("enter_detail", "我的收藏");
				Intent intent = new Intent();
				intent.setClass(activity, SubCouponDetailActivity.class);
				intent.putExtra("cpid", coupon.getCouponId());
				intent.putExtra("ty", 1);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			// Any failure, such as a tag that is not a CouponItem, is logged and the tap is
			// dropped.
			Log.e("CouponItemClickListener", "onClick failed", e);
		
		}
	}

}
