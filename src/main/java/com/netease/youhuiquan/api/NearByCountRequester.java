/*
 * Requests the count of nearby items for a city and a coordinate from longlatiNearByCount, and
 * SaleCountParser decodes the reply. The coordinates are kept as strings and forwarded without
 * conversion.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class NearByCountRequester extends AbstractRequester {

	private String cityId;
	private String latitude;
	private String longitude;
	
	/**
	 * The arguments come in longitude, latitude order, which is the reverse of the field
	 * declarations. Swapping them at a call site sends each coordinate under the wrong key.
	 */
	public NearByCountRequester(String cityId, String longitude, String latitude) {
		this.cityId = cityId;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected AbstractParser createParser() {
		return new SaleCountParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "nearBy/longlatiNearByCount.html");
		params.addParam("cityId", cityId);
		params.addParam("longi", longitude);
		params.addParam("lati", latitude);
		params.addParam("apiVersion", "3.0.1");
		
		return params;
	}
}
