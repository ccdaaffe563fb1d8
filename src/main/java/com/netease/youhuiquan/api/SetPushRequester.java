/*
 * Registers this device's push settings with push/set. It sends the device id, the OS type, an
 * optional device token and user name, the push type and an enabled flag, and
 * GenericResponseParser reads the reply.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;

public class SetPushRequester extends AbstractRequester {

	public SetPushRequester(String deviceToken, int pushType, boolean enabled) {
		this.enabled = enabled;
		this.deviceToken = deviceToken;
		this.pushType = pushType;
	}

	@Override
	protected AbstractParser createParser() {
		return new GenericResponseParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "push/set.html");
		params.addParam("deviceId", DeviceInfo.getInstance().getUniqueId());
		params.addParam("mobileOsType", "android");
		// The token is included only when it is non-null and non-empty.
		if (deviceToken != null && deviceToken.length() > 0) {
			params.addParam("deviceToken", deviceToken);
		}
		// The user name is looked up at send time and is added only when the user info holds a
		// non-empty one.
		UserInfo userInfo = AppState.getInstance().getUserInfo();
		String userName = userInfo.getUserName();
		if (userName != null && userName.length() > 0) {
			params.addParam("userName", userName);
		}
		params.addParam("pushType", "" + pushType);
		// Numbers and flags are sent as text. For example, pushType 1 and enabled true become "1"
		// and "true".
		params.addParam("isEnabled", "" + enabled);
		return params;
	}

	String deviceToken;
	int pushType;
	boolean enabled;
}
