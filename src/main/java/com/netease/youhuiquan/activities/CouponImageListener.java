/*
 * Receives a coupon image from the image manager and stores it on the coupon. It then clears the
 * loading flag and sends an empty message to the hot-coupon handler so the list redraws.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Bitmap;
import android.os.Message;

import com.netease.common.image_loader.ImageManager;
import com.netease.youhuiquan.document.CouponItem;

class CouponImageListener implements ImageManager.RequestImageListener {

    private final CouponItem item;

    final CouponBitmapLoader owner;

    CouponImageListener(CouponBitmapLoader owner, CouponItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRecievedImage(Bitmap bitmap) {
        // A null result is ignored and the item stays flagged as loading, so a later getBitmap
        // call for that row requests the image again.
        if (bitmap == null) {
            return;
        }
        if (bitmap.getHeight() == -1 || bitmap.getWidth() == -1
                || bitmap.getRowBytes() == 0) {

        } else {
            item.setCouponBitmap(bitmap);
            item.isLoading = false;
            Message msg = new Message();
            owner.activity.handler.sendMessage(msg);
        }
    }
}
