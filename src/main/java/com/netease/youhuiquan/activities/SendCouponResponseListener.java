/*
 * Completion callback for a coupon-send request on SubCouponDetailActivity. It hides the loading
 * indicator in both outcomes, then shows a success or failure toast chosen by
 * response.isSuccess(). Progress updates are ignored.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.ui.ToastHelper;

class SendCouponResponseListener implements IResponseListener {

	final SubCouponDetailActivity activity;

	SendCouponResponseListener(SubCouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		activity.hideLoading();
		if (response.isSuccess()) {
			ToastHelper.show(activity, "发送优惠券成功");
		} else {
			ToastHelper.show(activity, "发送优惠券失败");
		}
	}

}
