/*
 * Stores a downloaded thumbnail on its CouponItem, clears the item's loading flag and posts an
 * empty message; its arg1 of 0 sends EmailListHandler down the default branch, which refreshes the
 * adapter. An invalid bitmap changes nothing, so isLoading stays true and a later getBitmap tries
 * again.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Bitmap;
import android.os.Message;

import com.netease.common.image_loader.ImageManager.RequestImageListener;
import com.netease.youhuiquan.document.CouponItem;

class EmailListImageListener implements RequestImageListener {

    private final CouponItem item;
    final EmailListNoBitmapListener owner;

    EmailListImageListener(EmailListNoBitmapListener _owner, CouponItem _item) {
        owner = _owner;
        item = _item;
    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onRecievedImage(Bitmap image) {
        if ((image != null) && (image.getHeight() != -1) && (image.getWidth() != -1) && (image.getRowBytes() != 0)) {
            item.setCouponBitmap(image);
            item.isLoading = false;
            Message msg = new Message();
            owner.activity.handler.sendMessage(msg);
        }
    }

}
