/*
 * Decodes a JSON reply into a LongLatResponse through the shared JsonMapper. parser delegates to
 * parseLongLat, and a subclass can override parseLongLat to change the mapping.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.LongLatResponse;

class LongLatParser extends BaseParser {
	
	@Override
	protected AbstractParser createParser() {
	    return new LongLatParser();
	}
	
	@Override
	protected BaseResponse parser(String json) {
		return parseLongLat(json);
	}
	
	protected LongLatResponse parseLongLat(String json) {
		return JsonMapper.getInstance().fromJson(json, LongLatResponse.class);
	}
}
