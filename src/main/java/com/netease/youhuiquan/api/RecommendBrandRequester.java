/*
 * Requests one page of recommended brands for a city from recommendBrand/list.html.
 * BrandListParser turns the reply into a BrandListResponse.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class RecommendBrandRequester extends AbstractRequester {
	
	String cityId;
	int pageIndex;
	int pageSize;
	
	public RecommendBrandRequester(String city, int index, int size) {
		super();
		cityId = city;
		pageIndex = index;
		pageSize = size;
	}
	
	@Override
    protected AbstractParser createParser() {
		return new BrandListParser();
    }

	@Override
    protected HttpRequest createSendData() {
		RequestParams param = new RequestParams(RequestParams.baseUrl 
                + "recommendBrand/list.html");
		param.addParam("cityId", cityId);
		// Page values are sent as decimal strings. For example, index 2 and size 20 send pageNo=2
		// and pageSize=20.
		param.addParam("pageNo", pageIndex + "");
		param.addParam("pageSize", pageSize + "");
		param.addParam("sign", "gfdsg");
		// Unlike apiVer, apiVersion is not one of the keys that addParam filters out, so it is
		// sent as a form field.
		param.addParam("apiVersion", "3.0.1");
		param.setAuthEnabled(false);
		return param;
	}

}
