/*
 * Requests a new prize code for a phone number in the fixed activity, together with the device id
 * and an MD5 signature, and reads the reply through SignInParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;

class NewPrizeCodeRequester extends AbstractRequester {
	String phoneNum;
	NewPrizeCodeRequester(String phone) {
		this.phoneNum = phone;
	}
	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "activity/bigPrize/getNewPrizeCode.html");
		
		String deviceId = DeviceInfo.getInstance().getUniqueId();
		postData.addParam("deviceId", deviceId);
		postData.addParam("phoneNum", phoneNum);
		postData.addParam("activityId", "Malayouhuo201202");

		
		// The signed fields here start with phoneNum and then deviceId, activityId and privacyKey,
		// whereas MyPrizeRequester and ExchangePrizeRequester start with deviceId.
		String sign = "phoneNum=" + phoneNum + "&deviceId=" + deviceId + 
				"&activityId=Malayouhuo201202&privacyKey=PRIVACY_KEY";
		
		sign = StringUtils.md5LowerCase(sign).toLowerCase();
		
		postData.addParam("sign", sign );
		return postData;
	}
	
	

}
