/*
 * Sends a telephone number, with optional coupon details, to publishMobile/add, and SignInParser
 * decodes the reply.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.StringUtils;

public class PublishMobileRequester extends AbstractRequester {

	PublishMobileRequester(String couponDetail, String telephone) {
		this.couponDetail = couponDetail;
		this.telephone = telephone;
	}

	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "publishMobile/add.html");
		// couponDetail is sent only when non-empty, so both "" and null omit it. telephone is
		// passed on in every case.
		if (! StringUtils.isEmpty(couponDetail)) {
			params.addParam("couponDetail", couponDetail);
		}
		params.addParam("telephone", telephone);
		params.addParam("apiVersion", "3.0.1");

		return params;
	}

	String couponDetail;
	String telephone;
}
