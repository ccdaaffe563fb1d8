/*
 * Wraps a LongLat payload. getLongLati unwraps its string and returns null without a payload,
 * while getObject returns the payload itself.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;

public class LongLatResponse extends BaseResponse {
	LongLat object;
	
	public String getLongLati(){
		return object == null ? null : object.longLati;
	}

	public LongLat getObject() {
		return object;
	}

	public void setObject(LongLat object) {
		this.object = object;
	}
	
}
