/*
 * Handles the OK button of the phone-number dialog for a coupon. It checks the number, saves it in
 * preferences, shows the loading indicator and sends the coupon request. The reply is handled by
 * PhoneNumberResponseListener.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.ui.ToastHelper;

class PhoneNumberDialogListener implements DialogInterface.OnClickListener
{
    private final EditText editText;
    final SubCouponListActivity activity;
    PhoneNumberDialogListener(SubCouponListActivity listActivity, EditText phoneText)
    {
        activity=listActivity;
    	editText=phoneText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String phone = editText.getText().toString();
        // An empty number only shows a toast. The dialog is not dismissed, so the user can still
        // enter a number.
        if(StringUtils.isEmpty(phone))
        {
           ToastHelper.show(activity, "请输入接收手机号");
        }
        else
        {
            AppState.getInstance().getPrefsStore().putString("phone_num", editText.getText().toString());
            // The loading indicator shown here is hidden again in PhoneNumberResponseListener.
            if(AppState.getInstance().currentActivity!= null)
            {
                AppState.getInstance().currentActivity.showLoading();
            }

            String source = new StringBuilder( String.valueOf(activity.pendingCoupon.getCouponSource())).toString();
            String couponId = "";
            // Source 0 sends the coupon's own id, and any other source sends its source id. For
            // example, source 3 sends getCouponIdSource plus the check code below.
            if(activity.pendingCoupon.getCouponSource() != 0)
            {
                couponId = activity.pendingCoupon.getCouponIdSource();
            }
            else
            {
                couponId = activity.pendingCoupon.getCouponId();
            }
            
            String checkCode = "";
            // Only source 3 sends a check code; every other source sends "".
            if(activity.pendingCoupon.getCouponSource() == 3)
            {
                checkCode = new StringBuilder( String.valueOf(activity.pendingCoupon.getCouponCheckCode())).toString();
            }
            
            ApiClient.loadShopCategories(source, couponId, phone, checkCode, new PhoneNumberResponseListener(this));
            dialog.dismiss();
        }
    }
}
