/*
 * Submits a correction message for one shop together with the device's unique id, and reads the
 * reply through SignInParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.youhuiquan.context.AppState;

public class CorrectionRequester extends AbstractRequester {
	/**
	 * Sent under the parameter name msg.
	 */
	String message;
	String shopId;
	CorrectionRequester(String msg, String shopId) {
		this.message = msg;
		this.shopId = shopId;
	}

	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}
	
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "login/correction.html");
		postData.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		postData.addParam("msg", message);
		postData.addParam("shopId", shopId);
		AppState.getInstance().getUserInfo();

		return postData;
	}
	
}
