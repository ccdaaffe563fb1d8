/*
 * Searches shops by text in the user's current city through search/searchshop. NearByParser
 * decodes the reply into a NearByResponse.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.youhuiquan.context.AppState;

public class ShopSearchRequester extends AbstractRequester {

	int pageNo;
	String searchString;
	String longitude;
	String latitude;

	ShopSearchRequester(String searchString, String longitude, String latitude,
			int pageNo) {
		this.searchString = searchString;
		this.longitude = longitude;
		this.latitude = latitude;
		// pageNo is sent exactly as given, so 0 is not adjusted here.
		this.pageNo = pageNo;
	}

	@Override
	protected AbstractParser createParser() {
		return new NearByParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl
				+ "search/searchshop.html");
		params.addParam("searchString", searchString);
		params.addParam("pageNo", "" + pageNo);
		// Each coordinate is sent only when non-null, so a search without a location sends neither
		// one.
		if (longitude != null) {
			params.addParam("longi", longitude);
		}
		if (latitude != null) {
			params.addParam("lati", latitude);
		}
		params.addParam("cityId", AppState.getInstance().getUserInfo()
				.getCityCode());

		return params;
	}
}
