/*
 * Holder for a share's title, description, type, count and URL, tied to a coupon list activity.
 */
package com.netease.youhuiquan.activities;

class ShareInfo
{
    String title;
    String description;
    int type;
    int count;
    String url;
    final SubCouponListActivity activity;
    ShareInfo(SubCouponListActivity listActivity)
    {
        activity=listActivity;
    }
}
