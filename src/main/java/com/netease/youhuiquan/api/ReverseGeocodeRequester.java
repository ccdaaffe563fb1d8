/*
 * Builds a Google Maps geocoding URL for a latitude,longitude pair with Chinese-language results,
 * and parses the reply with GeoCodeParser. Caching is turned on and signing is turned off for this
 * request.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class ReverseGeocodeRequester extends AbstractRequester {
	String longitude;
	String latitude;
	
	/**
	 * Latitude comes first, then longitude, and the latlng query keeps that order.
	 */
	ReverseGeocodeRequester(String latitude, String longtitude) {
		this.latitude = latitude;
		this.longitude = longtitude;
	}
	@Override
	protected AbstractParser createParser() {
		return new GeoCodeParser();
	}
	@Override
	protected HttpRequest createSendData() {
		String strUrl = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" 
				+ latitude + "," + longitude + "&sensor=true&language=zh-CN"; 
 
		RequestParams postData = new RequestParams(strUrl);
		postData.setCacheEnabled(true);
		postData.setSignRequired(false);
		return postData;
	}
}
