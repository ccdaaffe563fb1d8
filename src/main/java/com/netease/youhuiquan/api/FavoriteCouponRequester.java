/*
 * Requests one page of favorited coupons for this device, optionally scoped to a user name, in the
 * user's current city, and parses the reply with CouponListParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.youhuiquan.context.AppState;

public class FavoriteCouponRequester extends AbstractRequester {
	String userName;
	int pageNo;
	int pageNum;
	
	FavoriteCouponRequester(String userName, int pageNo, int pageNum) {
		this.userName= userName;
		this.pageNo = pageNo;
		this.pageNum = pageNum;
	}

	@Override
	protected AbstractParser createParser() {
		return new CouponListParser();
	}
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "coupon/favorite_list.html");
		
		// A null or empty userName is omitted, which leaves deviceId as the identifying parameter.
		if (userName != null && userName.length() > 0)
			postData.addParam("userName", userName);
		postData.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		postData.addParam("pageNo", pageNo + "");
		postData.addParam("pageNum", pageNum + "");
		// The city is taken from the shared UserInfo when the request is built, not from the
		// constructor.
		postData.addParam("cityId", AppState.getInstance().getUserInfo().getCityCode());
		return postData;
	}
}
