/*
 * Asks the server to send coupon details by SMS to a phone number, together with the device id and
 * an optional check code, and reads the reply through SignInParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;

public class SendCouponSmsRequester extends AbstractRequester {
	String couponSource;
	String couponIdSource;
	String phoneNo;
	String checkCode;
	SendCouponSmsRequester(String couponSource, String couponIdSource, String phoneNo, String checkCode) {
		this.couponSource = couponSource;
		this.couponIdSource = couponIdSource;
		this.phoneNo = phoneNo;
		this.checkCode = checkCode;
	}

	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}
	
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "util/sendCouponSms.html");
		
		// couponSource and checkCode are optional and are left out when null, while couponIdSource
		// and phoneNo are always added.
		if (couponSource != null)
			postData.addParam("couponSource", couponSource);
		postData.addParam("couponIdSource", couponIdSource);
		postData.addParam("phoneNo", phoneNo);
		if (checkCode != null)
			postData.addParam("checkCode", checkCode);
		postData.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		postData.addParam("apiVersion", "3.0.1");
		return postData;
	}
	

}
