package com.netease.youhuiquan.activities;

/**
 * Plain per-row data: title, count and position, package-visible and mutable.
 */
class ItemHolder {

    final SubTabHotCouponActivity activity;

    ItemHolder(SubTabHotCouponActivity activity) {
        this.activity = activity;
    }

    String title;
    int count;
    int position;
}
