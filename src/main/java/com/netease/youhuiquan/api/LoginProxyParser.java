/*
 * Maps the login reply JSON onto LoginProxyResponse through JsonMapper, with parser delegating to
 * parseLoginProxy. LoginRequester reads the user name, nick name and nick status from the result.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.LoginProxyResponse;

class LoginProxyParser extends BaseParser {
	@Override
	protected AbstractParser createParser() {
		return new LoginProxyParser();
	}
	
	@Override
	protected BaseResponse parser(String response) {
		return parseLoginProxy(response);
	}
	
	protected LoginProxyResponse parseLoginProxy(String text) {

		return JsonMapper.getInstance().fromJson(text, LoginProxyResponse.class);

	}

}
