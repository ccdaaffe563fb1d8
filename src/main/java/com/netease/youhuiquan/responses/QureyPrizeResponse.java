/*
 * Holds a PrizeItem array that getList returns as the same reference.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.PrizeItem;

public class QureyPrizeResponse extends BaseResponse {
	PrizeItem[] list;
	
	public PrizeItem[] getList() {
		return list;
	}
}
