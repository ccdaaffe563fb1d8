/*
 * When the URS request succeeds, shows the server's retdesc through ToastHelper with a duration of
 * 5000; a failed response shows nothing, and progress updates are ignored.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.ui.ToastHelper;

class UrsResponseListener implements IResponseListener {

	final SubTabURSActivity activity;
	
	UrsResponseListener(SubTabURSActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProgress(int current) {}

	@Override
	public void onRequestComplete(BaseResponse response) {
		if (response.isSuccess()) {
			ToastHelper.show(activity, response.getRetdesc(), 5000);
		}
	}

}
