/*
 * Holds a LoginProxyData payload with a getter and setter that pass the same reference through;
 * the value is null when absent.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.LoginProxyData;

public class LoginProxyResponse extends BaseResponse {
	
	LoginProxyData	object;

	public LoginProxyData getObject() {
		return object;
	}

	public void setObject(LoginProxyData object) {
		this.object = object;
	}
	
	
}
