/*
 * Wraps one PrizeDetail payload, which getData returns as is and which may be null.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.PrizeDetail;

public class GetPrizeResponse extends BaseResponse {
	PrizeDetail object;
	
	public PrizeDetail getData() {
		return object;
	}
}
