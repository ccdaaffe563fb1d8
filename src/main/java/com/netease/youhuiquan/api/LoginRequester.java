/*
 * Logs in over HTTPS with a user name and an MD5 of the password, and also acts as its own
 * response listener. On a successful LoginProxyResponse it copies the session from the sent
 * request and the user's names into the shared UserInfo, marks the user as logged in and saves,
 * then forwards the response to the caller's listener. createSendData must run before
 * onRequestComplete, because the session is read from the request that createSendData stores.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.responses.LoginProxyResponse;

public class LoginRequester extends AbstractRequester implements
		IResponseListener {
	String username;
	String password;
	/**
	 * Kept from createSendData so that the session can be read back once the reply arrives.
	 */
	HttpRequest sendData;
	IResponseListener listener;
	LoginRequester(String username, String password, IResponseListener listener) {
		this.username = username;
		this.password = password;
		this.listener = listener;
	}

	@Override
	protected AbstractParser createParser() {
		return new LoginProxyParser();
	}

	@Override
	protected HttpRequest createSendData() {
		String baseUrl = RequestParams.baseUrl;
		String sslBaseUrl = "https://" + baseUrl.substring("http://".length());		
		RequestParams postData = new RequestParams(sslBaseUrl + "account/login.html");

		// The device's unique id is sent as token.
		postData.addParam("token", DeviceInfo.getInstance().getUniqueId());
		postData.addParam("username", username);
		// The password is hashed with md5LowerCase before it is sent.
		postData.addParam("password", StringUtils.md5LowerCase(password));
		sendData = postData;
		return postData;
	}

	@Override
	public void onProgress(int progress) {
		if (listener != null)
			listener.onProgress(progress);
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		// A failed response, or one that is not a LoginProxyResponse, leaves UserInfo untouched
		// but still reaches the caller's listener.
		if (response.isSuccess()) {
			if (response instanceof LoginProxyResponse) {
				LoginProxyResponse responseToken = (LoginProxyResponse) response;
				UserInfo userInfo = AppState.getInstance().getUserInfo();
				userInfo.setSession(sendData.getSession());
				userInfo.setUserName(responseToken.getObject()
						.getUserName());
				userInfo.setNickName(responseToken.getObject()
						.getUserNickName());
				userInfo.setNickStatus(responseToken.getObject()
						.getUserNickNameStatus());
				userInfo.setLoginStatus(true);
				userInfo.save();
			}
		}
		// The listener may be null, and the completion is then dropped.
		if (listener != null)
			listener.onRequestComplete(response);

	}
}
