/*
 * Click handler for the weibo selector dialog on the coupon list. A view tagged with a platform
 * name shares, through WeiboShareHelper, a message naming the current shop and coupon. The dialog
 * is closed in every case.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

import com.netease.common.oauth.PlatformUtil;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.ui.WeiboShareHelper;
import com.netease.youhuiquan.widget.WeiboSelectorDialog;

class ShareClickListener implements View.OnClickListener
{
    final SubCouponListActivity activity;
    private final WeiboSelectorDialog dialog;
    private final CouponItem coupon;
    
    ShareClickListener(SubCouponListActivity listActivity, WeiboSelectorDialog selectorDialog, CouponItem couponItem)
    {
        activity=listActivity;
        dialog=selectorDialog;
    	coupon=couponItem;
    }
    
    @Override
    public void onClick(View view)
    {
        // A null or untagged view only closes the dialog, without sharing.
        if((view == null) || (view.getTag() == null))
        {
            dialog.close();
        }
        else
        {
            StringBuilder message=new StringBuilder();
            // The shop and coupon names are inserted into a fixed message.
            message.append("在@示例账号 发现["+activity.shopItem.getName()+"]["+coupon.getCouponName()+"]看着很好吃的样子，我要去尝尝");
            // The view tag is the platform name, mapped here to a platform id. "share_id" is the
            // message id that CouponListWeiboShareReceiver checks before reporting the share.
            WeiboShareHelper.share(activity, "share_id", PlatformUtil.getPlatformId(view.getTag().toString()), 0, message.toString());
            this.dialog.close();
        }
    }
}
