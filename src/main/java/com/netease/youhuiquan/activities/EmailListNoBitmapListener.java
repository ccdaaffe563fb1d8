/*
 * Called by the email-list adapter for a row without a bitmap; it requests the image for a coupon
 * that is still loading and has a URL.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.image_loader.ImageManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.widget.adapter.CouponEmailListAdapter.NoBitmapListener;

class EmailListNoBitmapListener implements NoBitmapListener {

    final SubCouponEmailingListActivity activity;

    EmailListNoBitmapListener(SubCouponEmailingListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void getBitmap(int index) {
        CouponItem item = (CouponItem) activity.printedCoupons.elementAt(index);
        // Each call while isLoading is true starts another request, because only
        // EmailListImageListener clears the flag.
        if (!item.isLoading)
            return;

        if (item.getCouponImageUrl() != null) {
            ImageManager.getImage(item.getCouponImageUrl(), new EmailListImageListener(this, item));
        }
    }
}
