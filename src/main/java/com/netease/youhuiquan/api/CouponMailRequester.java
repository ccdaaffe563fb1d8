/*
 * Asks the server to email coupons to an address by sending the email, the coupon id text and this
 * device's id to send_coupon_mail. ShopDetailParser decodes the reply.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;

public class CouponMailRequester extends AbstractRequester {
	
	public CouponMailRequester(String email, String couponId) {
		this.email = email;
		// The single couponId argument is sent unchanged as the couponIds parameter.
		this.couponIds = couponId;
	}

	@Override
	protected AbstractParser createParser() {
		return new ShopDetailParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "mail/send_coupon_mail.html");
		params.addParam("email", email);
		params.addParam("couponIds", couponIds);
		params.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		return params;
	}

	String email;
	String couponIds;
}
