/*
 * Decodes a JSON reply into a SaleCountResponse through the shared JsonMapper. parser delegates to
 * parseSaleCount, and a subclass can override parseSaleCount to change the mapping.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.SaleCountResponse;

class SaleCountParser extends BaseParser {
	
	@Override
	protected AbstractParser createParser() {
	    return new SaleCountParser();
	}
	
	@Override
	protected BaseResponse parser(String json) {
		return parseSaleCount(json);
	}
	
	protected SaleCountResponse parseSaleCount(String json) {

		return JsonMapper.getInstance().fromJson(json, SaleCountResponse.class);
	}
}
