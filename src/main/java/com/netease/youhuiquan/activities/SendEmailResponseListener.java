/*
 * Completion callback for the request that EmailDialogClickListener starts. It reaches the
 * activity through that parent listener, hides the loading indicator the parent showed, then shows
 * a success or failure toast chosen by response.isSuccess(). Progress updates are ignored.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.ui.ToastHelper;

class SendEmailResponseListener implements IResponseListener {
	final EmailDialogClickListener parent;

	SendEmailResponseListener(EmailDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		parent.activity.hideLoading();
		if (response.isSuccess()) {
			ToastHelper.show(parent.activity, "发送优惠券成功");
		} else {
			ToastHelper.show(parent.activity, "发送优惠券失败");
		}
	}
}
