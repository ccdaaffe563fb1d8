/*
 * Wraps a MalaActivityInfo payload with a getter and setter that pass the object through
 * unchanged; it is null when absent.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.MalaActivityInfo;

public class MalaActivityInfoResponse extends BaseResponse {

	MalaActivityInfo	object;

	public MalaActivityInfo getObject() {
		return object;
	}

	public void setObject(MalaActivityInfo object) {
		this.object = object;
	}

}
