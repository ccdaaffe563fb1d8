/*
 * Sends one coordinate pair to the server for verification and parses the reply with
 * LongLatParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class VerifyLongLatiRequester extends AbstractRequester {
	String longitude;
	String latitude;
	VerifyLongLatiRequester(String latitude, String longitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	protected AbstractParser createParser() {
		return new LongLatParser();
	}
	
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "util/verifyLongLati.html");
		// Joined as latitude,longitude, so latitude "30.2" and longitude "120.1" give
		// longLati=30.2,120.1.
		postData.addParam("longLati", latitude + "," + longitude);
		postData.addParam("apiVersion", "3.0.1");
		return postData;
	}
	

}
