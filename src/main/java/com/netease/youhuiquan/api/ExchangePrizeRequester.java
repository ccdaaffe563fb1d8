/*
 * Exchanges a prize for a phone number within a fixed activity id, optionally adding the
 * recipient's name, post code and address. The sign is an MD5 digest over deviceId, phoneNum,
 * activityId, prizeInfoId and a privacyKey field, in that order. The reply goes through
 * GenericResponseParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;

class ExchangePrizeRequester extends AbstractRequester {
	String phoneNum;
	String prizeInfoId;
	String consumerName;
	String postCode;
	String address;
	private String emptyValue = "";
	
	ExchangePrizeRequester(String phoneNum, String prizeInfoId, 
			String consumerName, String postCode, String address) {
		this.phoneNum = phoneNum;
		this.prizeInfoId = prizeInfoId;
		this.consumerName = consumerName;
		this.postCode = postCode;
		this.address = address;
	}

	@Override
	protected AbstractParser createParser() {
		return new GenericResponseParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams();
		postData.setUrl(RequestParams.baseUrl + "activity/prize/exchangePrize.html");
		
		// The id is read once so that the parameter and the signed string carry the same value.
		String deviceId = DeviceInfo.getInstance().getUniqueId();
		postData.addParam("deviceId", deviceId);
		postData.addParam("phoneNum", phoneNum);
		postData.addParam("activityId", "Malayouhuo201202");
		postData.addParam("prizeInfoId", prizeInfoId);
		// The three delivery fields are optional, and a null one is left out. They are not part of
		// the signature in either case.
		if (consumerName != null)
			postData.addParam("consumerName", consumerName);
		if (postCode != null)
			postData.addParam("postCode", postCode);
		if (address != null)
			postData.addParam("address", address);

		
		String sign = "deviceId=" + deviceId + "&phoneNum=" + phoneNum + "&activityId=Malayouhuo201202" +
				"&prizeInfoId=" + prizeInfoId + "&privacyKey=PRIVACY_KEY";
		
		// This uses md5 rather than md5LowerCase and then lower-cases the result.
		sign = StringUtils.md5(sign).toLowerCase();
		
		postData.addParam("sign", sign );

		return postData;
	}
}
