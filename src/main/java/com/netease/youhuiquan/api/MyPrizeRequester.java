/*
 * Fetches the prizes won by a phone number in the fixed activity. The request is signed with an
 * MD5 over deviceId, phoneNum and a privacyKey field, and the reply goes to MalaMyPrizeParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;

class MyPrizeRequester extends AbstractRequester {
	String phoneNum;
	
	MyPrizeRequester(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	@Override
	protected AbstractParser createParser() {
		return new MalaMyPrizeParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams();
		postData.setUrl(RequestParams.baseUrl + "activity/prize/getMyPrize.html");
		
		// The id is read once so that the parameter and the signed string match.
		String deviceId = DeviceInfo.getInstance().getUniqueId();
		postData.addParam("deviceId", deviceId);
		postData.addParam("phoneNum", phoneNum);
		postData.addParam("activityId", "Malayouhuo201202");

		
		// activityId is sent as a parameter but is not included in this signed string, unlike in
		// ExchangePrizeRequester.
		String sign = "deviceId=" + deviceId + "&phoneNum=" + phoneNum +
				"&privacyKey=PRIVACY_KEY";
		
		sign = StringUtils.md5(sign).toLowerCase();
		
		postData.addParam("sign", sign );

		return postData;
	}
}
