/*
 * Sends an agree or disagree vote on one comment, identified by its comment id and theme id,
 * together with the device's unique id. The constructor turns its boolean into the numeric
 * commentThemeType, and the reply goes through SignInParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;

public class CommentAgreeRequester extends AbstractRequester {
	String commentId;
	int commentThemeType;
	String commentThemeId;
	
	/**
	 * agree maps to 2 and false maps to 1, so new CommentAgreeRequester(id, true, themeId) sends
	 * commentThemeType=2.
	 */
	public CommentAgreeRequester(String commentId, boolean agree, String commetnThemeId) {
		this.commentId = commentId;
		if (agree)
			this.commentThemeType = 2; /*2表示赞*/
			else
				this.commentThemeType = 1; /*1表示踩*/
		this.commentThemeId = commetnThemeId;
	}
	
	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}
	
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "login/userComment/comment_agree.html");
		
		postData.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		postData.addParam("commentId", commentId);
		postData.addParam("commentThemeId", this.commentThemeId);
		// Sent as decimal text, either "1" or "2".
		postData.addParam("commentThemeType", commentThemeType + "");
		postData.addParam("apiVersion", "3.0.1");
		
		return postData;
	}
	

}
