/*
 * Sets the account nickname through set_nick_name, sending only the nickName parameter, and
 * SignInParser decodes the reply.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

class NickNameRequester extends AbstractRequester {

	NickNameRequester(String nickName) {
		this.nickName = nickName;
	}

	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "login/account/set_nick_name.html");
		params.addParam("nickName", nickName);
		return params;
	}

	String nickName;
}
