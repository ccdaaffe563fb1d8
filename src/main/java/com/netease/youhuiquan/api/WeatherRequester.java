/*
 * Asks weather/get_weather.html for the weather of one city id, sent as the cityId form field, and
 * parses the reply with WeatherParser. The constructor is package-private, so only code in this
 * package can create it.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class WeatherRequester extends AbstractRequester{

	String cityId;
	WeatherRequester(String city){
	    this.cityId = city;
	}

	@Override
	protected AbstractParser createParser() {
		return new WeatherParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams param = new RequestParams(RequestParams.baseUrl + "weather/get_weather.html");
		param.addParam("cityId", this.cityId);
		return param;
	}

}
