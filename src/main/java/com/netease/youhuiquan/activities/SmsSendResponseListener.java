/*
 * Reports the outcome of the SMS request sent from PhoneInputDialogListener. It hides the current
 * activity's loading indicator, if there is one, and then shows a result toast.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class SmsSendResponseListener implements IResponseListener{

	final PhoneInputDialogListener parent;
	
	SmsSendResponseListener(PhoneInputDialogListener parent){
		this.parent = parent;
	}
	@Override
	public void onProgress(int current) {
		
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		if (AppState.getInstance().currentActivity != null)
			AppState.getInstance().currentActivity.hideLoading();
		if (response.isSuccess()) {
			ToastHelper.show(parent.activity, "已发送");
		} else {
			// Failure messages use the server's retdesc and fall back to a fixed text only when it
			// is null.
			if (response.getRetdesc() != null) {
				ToastHelper.show(parent.activity, response.getRetdesc());
			} else {
				ToastHelper.show(parent.activity, "获取短信失败");
			}
		}
	}

}
