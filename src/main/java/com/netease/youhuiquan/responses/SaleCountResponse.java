/*
 * Holds a sale count as an int payload; getSaleCount simply delegates to getObject, and the value
 * is 0 when never set.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;

public class SaleCountResponse extends BaseResponse {
	private int object;

	public int getObject() {
		return object;
	}

	public int getSaleCount() {
		return getObject();
	}

	public void setObject(int object) {
		this.object = object;
	}
}
