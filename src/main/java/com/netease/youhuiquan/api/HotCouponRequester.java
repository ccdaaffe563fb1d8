/*
 * Requests one page of hot coupons, optionally limited to one city, and parses the reply with
 * CouponListParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class HotCouponRequester extends AbstractRequester {
	String cityId;
	int pageNo;
	int pageNum;

	
	HotCouponRequester(String cityId, int pageNo, int pageNum) {
		this.cityId = cityId;
		this.pageNo = pageNo;
		this.pageNum = pageNum;
	}
	
	@Override
	protected AbstractParser createParser() {
		return new CouponListParser();
	}
	
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "coupon/hot_coupon_list.html");
		
		// A null or empty cityId is omitted, and the request then carries only the paging
		// parameters.
		if (cityId != null && cityId.length() > 0)
			postData.addParam("cityId", cityId);
		postData.addParam("pageNo", pageNo + "");
		postData.addParam("pageNum", pageNum + "");
		return postData;
	}
}
