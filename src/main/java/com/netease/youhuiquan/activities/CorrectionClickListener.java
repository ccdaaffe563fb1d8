/*
 * Click handler for the correction button on the coupon list. A logged-in user gets
 * CorrectionActivity for the current shop's id; anyone else triggers a LOGIN broadcast instead.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.view.View;

import com.netease.youhuiquan.context.AppState;

//纠错按钮事件监听，判断登录与否
class CorrectionClickListener implements View.OnClickListener
{
    final SubCouponListActivity activity;
    CorrectionClickListener(SubCouponListActivity listActivity)
    {
        activity=listActivity;
    }
    @Override
    public void onClick(View view)
    {
        if(AppState.getInstance().getUserInfo().getLoginStatus())
        {
            Intent intent = new Intent();
            intent.setClass(activity, CorrectionActivity.class);
            intent.putExtra("shopId", activity.shopItem.getShopId());
            activity.startActivity(intent);
        }
        else
        {
        	// Nothing is opened here when the user is logged out; the LOGIN broadcast is left to
        	// its receivers.
        	Intent intent = new Intent();
        	intent.setAction("com.netease.youhui.intent.action.LOGIN");
        	activity.sendBroadcast(intent);
        }
    }
}
