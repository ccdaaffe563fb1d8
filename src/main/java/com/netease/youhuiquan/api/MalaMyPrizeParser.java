/*
 * Decodes a JSON reply into a MalaMyPrizeResponse through the shared JsonMapper. parser delegates
 * to parseMalaMyPrize, and a subclass can override parseMalaMyPrize to change the mapping.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.MalaMyPrizeResponse;

class MalaMyPrizeParser extends BaseParser {
	
	@Override
	protected AbstractParser createParser() {
	    return new MalaMyPrizeParser();
	}
	
	@Override
	protected BaseResponse parser(String json) {
		return parseMalaMyPrize(json);
	}

	protected MalaMyPrizeResponse parseMalaMyPrize(String json) {
		return JsonMapper.getInstance().fromJson(json, MalaMyPrizeResponse.class);
	}
}
