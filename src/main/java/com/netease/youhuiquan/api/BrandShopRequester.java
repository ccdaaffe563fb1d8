/*
 * Builds the paged request for the shops of one brand in the user's current city, optionally near
 * a coordinate, and hands the reply to BrandShopListParser. The city comes from the shared
 * UserInfo in AppState when the request is built. The sign parameter is an MD5 digest over the
 * brandId and cityId values that are actually sent.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;

public class BrandShopRequester extends AbstractRequester {
	String brandId;
	String longitude;
	String latitude;
	int pageNo;
	/**
	 * Fixed page size, sent as pageSize on each request.
	 */
	int pageSize = 10;
	
	BrandShopRequester(String brandId, String latitude, String longitude, int pageNo) {
		this.brandId = brandId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.pageNo = pageNo;
	}
	
	@Override
	protected AbstractParser createParser() {
		return new BrandShopListParser();
	}
	
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "brandShop/list.html");
		UserInfo userInfo = AppState.getInstance().getUserInfo();
		
		postData.addParam("cityId", userInfo.getCityCode());
		postData.addParam("brandId", brandId);
		// Both coordinates are optional, and a null longitude or latitude is left out of the
		// request rather than sent.
		if (longitude != null)
			postData.addParam("longi", longitude);
		if (latitude != null)
			postData.addParam("lati", latitude);
		
		postData.addParam("pageNo", pageNo + "");
		postData.addParam("pageSize", pageSize + "");
		postData.addParam("apiVersion", "3.0.1");
		
		// The signed string holds brandId, cityId and a privacyKey field, in that order; the
		// coordinates and paging values are not covered by the signature.
		String sign = "brandId=" + brandId + "&cityId=" + userInfo.getCityCode() + "&privacyKey=PRIVACY_KEY";

		// The digest is lower-cased before it is sent as sign.
		postData.addParam("sign", StringUtils.md5LowerCase(sign).toLowerCase());
		return postData;
	}
	

}
