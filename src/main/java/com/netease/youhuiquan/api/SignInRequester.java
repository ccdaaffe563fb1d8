/*
 * Sends the sign-in request to login/activity/task/sign_in.html with no form fields, so only the
 * session and common parameters from RequestParams go out. The reply is parsed by SignInParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class SignInRequester extends AbstractRequester{

	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams param = new RequestParams(RequestParams.baseUrl + "login/activity/task/sign_in.html");
		return param;
	}

}
