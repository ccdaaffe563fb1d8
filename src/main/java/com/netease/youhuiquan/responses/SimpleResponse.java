/*
 * Response whose payload is a single public string field named object.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;

public class SimpleResponse extends BaseResponse{
	public String object;
}
