/*
 * Wraps a MalaPrizeInfo payload through a getter and setter that store and return the same
 * reference; it is null when absent.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.MalaPrizeInfo;

public class MalaPrizeResponse extends BaseResponse {
	MalaPrizeInfo object;

	public MalaPrizeInfo getObject() {
		return object;
	}

	public void setObject(MalaPrizeInfo object) {
		this.object = object;
	}
}
