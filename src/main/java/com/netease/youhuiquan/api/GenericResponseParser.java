/*
 * Parses replies that carry only the common BaseResponse fields, mapping the JSON text straight
 * onto BaseResponse through the shared JsonMapper.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;

class GenericResponseParser extends BaseParser {
	
	@Override
	protected AbstractParser createParser() {
	    return new GenericResponseParser();
	}
	
	@Override
	protected BaseResponse parser(String json) {
		return JsonMapper.getInstance().fromJson(json, BaseResponse.class);
	}
}
