/*
 * Wraps a BigPrize payload and exposes its code and list, returning null for both when there is no
 * payload.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;

public class BigPrizeResponse extends BaseResponse {
	 BigPrize object;
	 
	public String getBigPrizeCode(){
		return object == null ? null : object.bigPrizeCode;		
	}
	
	public String[] getMyCode(){
		return object == null ? null : object.list;		
	}
}
