/*
 * Reports a Weibo coupon-share operation to share_coupon_weibo with a single shareOp parameter,
 * and SignInParser decodes the reply.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class ShareWeiboRequester extends AbstractRequester {

	ShareWeiboRequester(String shareOp ) {
		this.shareOp = shareOp  ;
	}

	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "login/activity/task/share_coupon_weibo.html");
		// Concatenating with "" turns a null shareOp into the text "null".
		params.addParam("shareOp", shareOp + "");
		return params;
	}

	String shareOp;
}
