/*
 * Fetches a page of places near a coordinate from longlatiNearBy, and NearByParser decodes the
 * reply. The city comes from the current user's info at send time, and a signature over the main
 * query values is attached.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;

public class NearByRequester extends AbstractRequester {

	int pageNo;
	String latitude;
	String longitude;
	String distance;
	int orderType;

	NearByRequester(String latitude, String longitude, String distance, int orderType, int pageNo) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.distance = distance;
		this.orderType = orderType;
		// A page number of 0 is treated as the first page. Any other value, including a negative
		// one, passes through unchanged.
		this.pageNo = pageNo == 0 ? 1 : pageNo;
	}

	@Override
	protected AbstractParser createParser() {
		return new NearByParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "nearBy/longlatiNearBy.html");
		// The user info is read when the request is built, not when it is constructed, so a city
		// change in between is picked up.
		UserInfo info = AppState.getInstance().getUserInfo();
		params.addParam("cityId", info.getCityCode());
		params.addParam("longi", longitude);
		params.addParam("lati", latitude);
		params.addParam("distance", distance);
		params.addParam("orderType", "" + orderType);
		params.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		params.addParam("pageNo", "" + pageNo);
		params.addParam("apiVersion", "3.0.1");
		
		// The sign is an MD5 of cityId, longi, lati, distance and orderType joined as key=value
		// pairs, plus a privacyKey term. pageNo and deviceId are not covered. For example, with
		// orderType 2 the hashed string contains "&orderType=2".
		String sign = StringUtils.md5LowerCase("cityId="+info.getCityCode()+"&longi="+longitude+"&lati="+latitude+"&distance="+distance+"&orderType="+orderType+"&privacyKey=YOUR_PRIVACY_KEY");
		params.addParam("sign", sign.toLowerCase());
		return params;
	}
}
