/*
 * Posts user feedback together with device details from android.os.Build and the app version from
 * YouhuiConfig, and reads the reply through GenericResponseParser.
 */
package com.netease.youhuiquan.api;

import android.os.Build;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.youhuiquan.document.YouhuiConfig;

public class FeedbackRequester extends AbstractRequester {
	String userName;
	String content;
	String title;
	String contactInfo; 
	/**
	 * The parameter order is title, userName, content, contactInfo, which differs from the order
	 * of the fields.
	 */
	public FeedbackRequester(String title, String userName, String content, String contactInfo) {
		this.userName = userName;
		this.content = content;
		this.title = title;
		this.contactInfo = contactInfo;
	}
	@Override
	protected AbstractParser createParser() {
		return new GenericResponseParser();
	}
	@Override
	protected HttpRequest createSendData() {
		RequestParams postData = new RequestParams(RequestParams.baseUrl + "feedback/add.html");
		// userName is dropped only when it is null, while contactInfo and title are dropped when
		// null or empty, so an empty userName is still sent.
		if (userName != null)
			postData.addParam("userName", userName);
		// content is added unconditionally.
		postData.addParam("content", content);
		if (contactInfo != null && contactInfo.length() > 0)
			postData.addParam("contactInfo", contactInfo);
		if (title != null && title.length() > 0)
			postData.addParam("title", title);
		postData.addParam("mobileOsType", "android");
		postData.addParam("mobileOsVersion", Build.VERSION.RELEASE);
		postData.addParam("mobileTypeVersion", Build.MODEL);
		postData.addParam("clientVersion", YouhuiConfig.VERSION);
		return postData;
	}
}
