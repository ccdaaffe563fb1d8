/*
 * Starts an image download for a coupon that the list adapter reports as having no bitmap, and
 * passes the result to a CouponBitmapListener.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.image_loader.ImageManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.widget.adapter.CouponsInShopAdapter.NoBitmapListener;

class NoBitmapLoaderListener implements NoBitmapListener{

	final SubTabMyCouponGroupActivity activity;
	
	NoBitmapLoaderListener(SubTabMyCouponGroupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void getBitmap(final int position) {
		final CouponItem coupon = activity.couponList.elementAt(position);
		// position must be valid for couponList; coupons not marked isLoading or without an image
		// URL are skipped.
		if (coupon.isLoading && coupon.getCouponImageUrl() != null) {
			ImageManager.getImage(coupon.getCouponImageUrl(), new CouponBitmapListener(this, coupon));
		}
	}
}
