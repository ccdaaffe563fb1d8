/*
 * Receives a large coupon bitmap for SubCouponDetailActivity2 and, when the bitmap is valid,
 * stores it on its CouponItem; if that coupon is the one currently selected, it also switches the
 * selected row's ViewHolder from its label to the picture.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.common.image_loader.ImageManager.RequestImageListener;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.widget.adapter.CouponDetailAdapter.ViewHolder;

class CouponBigImageListener implements RequestImageListener {

    final SubCouponDetailActivity2 activity;
    private final CouponItem item;

    CouponBigImageListener(SubCouponDetailActivity2 _activity, CouponItem _item) {
        activity = _activity;
        item = _item;
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onRecievedImage(Bitmap image) {

        {

            Integer index = (Integer) activity.cache.get(this);
            // A bitmap counts as valid only if it is non-null, neither dimension is -1 and its row
            // stride is non-zero; anything else leaves the item unchanged.
            if ((image != null) && (image.getHeight() != -1) && (image.getWidth() != -1) && (image.getRowBytes() != 0)) {

                item.isBigPicReady = true;
                item.setCouponBigImage(image);
                CouponItem mItem = (CouponItem) activity.coupons.elementAt(activity.selectedIndex);
                // Matching is by coupon id, not by object, so a bitmap arriving after the user has
                // moved to another coupon is stored but not drawn.
                if (item.getCouponId().equals(mItem.getCouponId())) {

                    ViewHolder selectedHolder = (ViewHolder) activity.getSelectedView().getTag();
                    selectedHolder.picField.setVisibility(View.VISIBLE);
                    selectedHolder.labelField.setVisibility(View.GONE);
                    selectedHolder.pic.setContentBitmap(image);
                    selectedHolder.pic.setLoading(false);
                    selectedHolder.pic.invalidate();
                }
                else {
                    System.out.println("*****dif item");
                }

            }
        }
    }
}
