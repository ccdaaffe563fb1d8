/*
 * Receives a coupon's downloaded image, stores it on the CouponItem and then signals the owning
 * activity's handler.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Bitmap;
import android.os.Message;

import com.netease.common.image_loader.ImageManager.RequestImageListener;
import com.netease.youhuiquan.document.CouponItem;

class CouponBitmapListener implements RequestImageListener{

	final NoBitmapLoaderListener owner;
	private final CouponItem coupon;
	
	CouponBitmapListener(NoBitmapLoaderListener owner, CouponItem coupon){
		this.owner = owner;
		this.coupon = coupon;
	}
	
	@Override
	public void onProgress(int current) {
		
	}

	@Override
	public void onRecievedImage(Bitmap bitmap) {
		// A bitmap is stored only if it is non-null, its width and height are not -1 and its row
		// bytes are non-zero; anything else leaves isLoading set.
		if(bitmap != null && bitmap.getHeight() != -1 && bitmap.getWidth() != -1 && bitmap.getRowBytes() != 0){
			coupon.setCouponBitmap(bitmap);
			coupon.isLoading = false;
			// The empty Message carries no data, since its arrival is the whole signal.
			Message msg = new Message();
			owner.activity.messageHandler.sendMessage(msg);
		}
	}

}
