/*
 * Wraps one BumpResult payload; getData returns it, or null when none is present.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.BumpResult;

public class GameRecordResponse extends BaseResponse {

	BumpResult	object;
	
	public BumpResult getData(){
		return (object == null)? null : object;
	}
}
