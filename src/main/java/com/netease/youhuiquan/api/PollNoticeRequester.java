/*
 * Polls for notices at service/pollNotice.do on apiHost. The query string is built by hand with
 * fixed device type and product values plus this device's id, and PollNoticeParser reads the XML
 * reply.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;

public class PollNoticeRequester extends AbstractRequester {

	@Override
	protected AbstractParser createParser() {
		return new PollNoticeParser();
	}

	@Override
	protected HttpRequest createSendData() {
		String url = RequestParams.apiHost + "service/pollNotice.do"+
				"?deviceType=" +"android"+
				"&product=" + "ledehui"+
				"&deviceId=" + DeviceInfo.getInstance().getUniqueId();
		// compareId is appended only when it was set to a non-empty value through setCompareId
		// before the request is built.
		if(!StringUtils.isEmpty(compareId)) {
			url += "&compareId="+compareId;
		}
		RequestParams params = new RequestParams(url);
		// The reply is handed to the parser as a raw stream, and the shared common parameters are
		// not added to this URL.
		params.setRawStream(true);
		params.setWithCommonParams(false);
		return params;
	}
	
	String compareId;
	public void setCompareId(String compareId) {
		this.compareId = compareId;
	}
	
	boolean polling = false;
}
