/*
 * Callback that AbstractRequester uses for results and forwarded progress values.
 */
package com.netease.common.async_http;

public interface IResponseListener {
	void onRequestComplete(BaseResponse data);
	
	void onProgress(int progress);
	
}
