package com.netease.youhuiquan.activities;

/**
 * One hot-coupon request: city code, page and page size, package-visible and mutable.
 */
class ItemHolder {

    final SubTabHotCouponActivity activity;

    ItemHolder(SubTabHotCouponActivity activity) {
        this.activity = activity;
    }

    String cityCode;
    int page;
    int pageSize;
}
