/*
 * The outermost wrapper installed by ApiClient.dispatchOnce. On completion it removes its key from
 * ApiClient.pendingRequests, which allows the next request of that class, then forwards to the
 * wrapped listener. That listener must not be null.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;

class RequestDedupListener implements IResponseListener {

	private final IResponseListener _lis;

	private final String _key;

	RequestDedupListener(String key, IResponseListener lis) {
		_key = key;
		_lis = lis;
	}

	@Override
	public void onProgress(int progress) {
		_lis.onProgress(progress);
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		ApiClient.pendingRequests.remove(_key);
		_lis.onRequestComplete(response);
	}

}
