/*
 * Runnable that fetches one coupon's large image through ImageManager and hands the result to
 * CouponImageTaskListener. Tasks are reused from a pool, where free marks a task as available and
 * the listener toggles busy while it posts updates.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.image_loader.ImageManager;
import com.netease.youhuiquan.document.CouponItem;

class CouponImageTask implements Runnable {

    CouponItem item;
    final SubCouponDetailActivity activity;
    boolean free;
    boolean busy;

    public CouponImageTask(SubCouponDetailActivity _activity) {
        activity = _activity;
        free = true;
        busy = false;
    }

    public void setItem(CouponItem item) {
        this.item = item;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isFree() {
        return this.free;
    }

    @Override
    public void run() {
        // With no item, or with the big picture already loaded, the task hands itself back to the
        // activity's imageLoader instead of fetching.
        if (item == null) {
            activity.imageLoader.release(this);
            return;
        }
        if (item.isBigPicReady) {

            activity.imageLoader.release(this);
            return;
        }
        if (item != null) {
            item.percent = 0;
        }
        ImageManager.getImage(item.getCouponImageUrl(), new CouponImageTaskListener(this));
    }

}
