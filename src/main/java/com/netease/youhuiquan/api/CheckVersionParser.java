/*
 * Maps a JSON reply onto CheckVersionResponse through the shared JsonMapper, and createParser
 * hands out a new instance of the same class.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.CheckVersionResponse;

class CheckVersionParser extends BaseParser {

	@Override
	protected AbstractParser createParser() {
		return new CheckVersionParser();
	}
	@Override
	protected BaseResponse parser(String response) {
		return JsonMapper.getInstance()
				.fromJson(response, CheckVersionResponse.class);
	}
}
