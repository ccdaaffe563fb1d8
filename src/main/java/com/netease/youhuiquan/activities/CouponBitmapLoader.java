/*
 * Called by the coupon list adapter when a row has no bitmap. It looks up the coupon at that
 * position and requests its image, and a CouponImageListener stores the result.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.image_loader.ImageManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.widget.adapter.CouponsInShopAdapter;

class CouponBitmapLoader implements CouponsInShopAdapter.NoBitmapListener {

    final SubTabHotCouponActivity activity;

    CouponBitmapLoader(SubTabHotCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getBitmap(int position) {
        final CouponItem item = (CouponItem) activity.coupons
                .elementAt(position);
        // A request is made only while the item is flagged as loading and has an image URL;
        // otherwise the row keeps its current image.
        if (item.isLoading == false || item.getCouponImageUrl() == null) {
            return;
        }
        ImageManager.getImage(item.getCouponImageUrl(), new CouponImageListener(
                this, item));
    }
}
