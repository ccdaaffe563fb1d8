/*
 * Parses the sign-in reply by mapping the JSON text onto SimpleResponse. BaseParser.parse turns
 * exceptions or a null result into its retCode -3 response.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.SimpleResponse;

class SignInParser extends BaseParser{
	
	protected SimpleResponse parseSimpleResponse(String result){
		SimpleResponse rsd = (SimpleResponse) JsonMapper.getInstance().fromJson(result, SimpleResponse.class);
		return rsd;
	}

	@Override
	protected AbstractParser createParser() {
		return new SignInParser();
	}


	@Override
	protected BaseResponse parser(String result) {
		return this.parseSimpleResponse(result);
	}

}
