/*
 * Requests one page of comments filtered by brand, by shop or by both, together with the device
 * id, and parses the reply with CommentListParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;

public class CommentListRequester extends AbstractRequester {
	String brandId;
	String shopId;
	int pageNo;
	
	CommentListRequester(String brandId, String shopId, int pageNo) {
		this.brandId = brandId;
		this.shopId = shopId;
		this.pageNo = pageNo;
	}
	
	@Override
	protected AbstractParser createParser() {
		return new CommentListParser();
	}
	
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "userComment/comment_list.html");
		// Either filter may be null and is then left out. If both are null, only the device,
		// paging and version parameters are sent.
		if (brandId != null)
			postData.addParam("brandId", brandId);
		
		if (shopId != null)
			postData.addParam("shopId", shopId);
		
		postData.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		postData.addParam("pageNo", pageNo + "");
		// The page size is fixed at 10 here, while pageNo comes from the caller.
		postData.addParam("pageNum", "10");
		postData.addParam("apiVersion", "3.0.1");

		return postData;
	}
	

}
