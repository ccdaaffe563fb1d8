/*
 * Handles the confirm button of the phone-number dialog. It checks the input, stores the number,
 * and requests an SMS for the selected coupon, with SmsSendResponseListener reporting the outcome.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class PhoneInputDialogListener implements DialogInterface.OnClickListener{

	private final EditText phoneInput;
	final SubTabMyAttentionActivity activity;
	
	PhoneInputDialogListener(SubTabMyAttentionActivity activity, EditText phoneInput){
		this.activity  = activity;
		this.phoneInput = phoneInput;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
    	String phoneNum = phoneInput.getText().toString();
    	if (StringUtils.isEmpty(phoneNum)) {
    		ToastHelper.show(activity, "请输入接收手机号");
    	} else {
	    	AppState.getInstance().getPrefsStore().putString("phone_num", phoneInput.getText().toString());
			if (AppState.getInstance().currentActivity != null)
				AppState.getInstance().currentActivity.showLoading();
			// The arguments depend on the coupon's source. Source 0 sends couponId and an empty
			// check code. Source 3, for example, sends "3", couponIdSource and the check code as a
			// string.
			ApiClient.loadShopCategories(activity.selectedCoupon.getCouponSource() + "", activity.selectedCoupon.getCouponSource() != 0 ? activity.selectedCoupon.getCouponIdSource() : activity.selectedCoupon.getCouponId(), phoneNum, (activity.selectedCoupon.getCouponSource() == 3) ? activity.selectedCoupon.getCouponCheckCode() + "" : "", new SmsSendResponseListener(this));
			// The dialog is dismissed only after a request has been sent; empty input only shows a
			// toast.
			arg0.dismiss();
    	}
	}

}
