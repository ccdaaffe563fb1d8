/*
 * Fetches the coupons of one brand or one shop in a given city. couponType selects both the
 * endpoint and whether targetId is sent as brandId or as shopId, and the reply goes to
 * CouponListParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

public class CouponListRequester extends AbstractRequester {
	int couponType;
	String targetId;
	String cityId;
	public CouponListRequester(int type, String targetId, String cityId) {
		this.couponType = type;
		this.cityId = cityId;
		this.targetId = targetId;
	}
	@Override
	protected AbstractParser createParser() {
		return new CouponListParser();
	}
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = null;
		// 1: brand coupons, 0: shop coupons
		if (couponType == 1) {
			// For example, type 1 with targetId "42" posts to brandCoupon/list.html with
			// brandId=42.
			postData = new RequestParams(RequestParams.baseUrl + "brandCoupon/list.html");
			postData.addParam("brandId", targetId);
		}
		else if (couponType == 0) {
			postData = new RequestParams(RequestParams.baseUrl + "shopCoupon/list.html");
			postData.addParam("shopId", targetId);
		}
		// cityId is added to whichever request was built above.
		postData.addParam("cityId", cityId);
		return postData;
	}

}
