/*
 * Asks the server for a verification code for a phone number, sends the device's unique id with
 * it, and reads the reply through GenericResponseParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;

class CheckCodeRequester extends AbstractRequester {
	String phoneNum;
	
	CheckCodeRequester(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	@Override
	protected AbstractParser createParser() {
		return new GenericResponseParser();
	}

	
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams();
		postData.setUrl(RequestParams.baseUrl + "activity/verify/getcheckcode.html");
		postData.addParam("phoneNum", phoneNum);
		postData.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		return postData;
	}
	
}
