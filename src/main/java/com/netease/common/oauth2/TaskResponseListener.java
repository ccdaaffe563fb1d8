/*
 * Receives the result of a request started outside AuthApiTask's own run() and passes it to that
 * task's listener through deliverResponse. Progress updates are ignored.
 */
package com.netease.common.oauth2;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.weibo.response.BlankResponse;

class TaskResponseListener implements IResponseListener {
	final AuthApiTask owner;
	
	TaskResponseListener(AuthApiTask task){
		owner = task;
	}
	
	@Override
	public void onProgress(int progress) {
		
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		BlankResponse rt = new BlankResponse();
		// A null response is still delivered, as an empty BlankResponse.
		if(response!=null){
			rt.setRetCode(response.getRetCode());
			rt.setRetDesc(response.getRetDesc());
		}
		if (owner.listener != null) {
			owner.deliverResponse(rt);
		}
	}

}
