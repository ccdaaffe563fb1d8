/*
 * Uploads a statistics payload, which the caller has already serialized as JSON text, to
 * statistics_data together with the user's city. SignInParser decodes the reply.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.youhuiquan.context.AppState;

public class StatisticsRequester extends AbstractRequester {

	@Override
	protected AbstractParser createParser() {
		return  new SignInParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "statistics/statistics_data.html");
		String cityId = AppState.getInstance().getUserInfo().getCityCode();
		params.addParam("cityId", cityId);
		// The JSON string is passed through unchanged under json_object.
		params.addParam("json_object",jsonObject);
		return params;
	}
	
	StatisticsRequester(String jsonObject) {
		this.jsonObject = jsonObject;
	}
	
	String jsonObject;
}
