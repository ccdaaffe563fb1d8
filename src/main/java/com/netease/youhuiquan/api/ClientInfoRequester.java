/*
 * Queries client information for the android platform and reads the reply as a
 * CheckVersionResponse through CheckVersionParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class ClientInfoRequester extends AbstractRequester {
	@Override
	protected AbstractParser createParser() {
		return new CheckVersionParser();
	}
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "clientinfo/query.html");
		// This is the only parameter, and it is a fixed string.
		postData.addParam("mobileOsType", "android");
		return postData;
	}
}
