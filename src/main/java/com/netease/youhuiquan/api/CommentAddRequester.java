/*
 * Sends a comment with a grade and a consumption figure for a brand or shop to the comment_add
 * endpoint, and SignInParser decodes the reply. The constructor stores the values, and
 * createSendData turns them into request parameters when the request is built.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;

public class CommentAddRequester extends AbstractRequester {

	CommentAddRequester(String brandId, String shopId, String commentContent, String consumption, String grade) {
		this.brandId = brandId;
		this.shopId = shopId;
		this.commentContent = commentContent;
		this.consumption = consumption;
		this.grade = grade;
	}

	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "login/userComment/comment_add.html");
		// brandId and shopId are each sent only when non-null, so a caller can target just one of
		// them. The remaining fields are passed to addParam unconditionally.
		if (brandId != null) {
			params.addParam("brandId", brandId);
		}
		if (shopId != null) {
			params.addParam("shopId", shopId);
		}
		params.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		params.addParam("commentContent", commentContent);
		params.addParam("grade", grade);
		params.addParam("consumption", consumption);
		params.addParam("apiVersion", "3.0.1");

		return params;
	}

	String brandId;
	String shopId;
	String commentContent;
	String consumption;
	String grade;
}
