/*
 * Parses the weather reply by mapping the JSON text onto WeatherResponse. BaseParser.parse
 * supplies the stream reading and turns a thrown exception or a null result into its retCode -3
 * response.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.WeatherResponse;

class WeatherParser extends BaseParser{
	
	protected WeatherResponse parseWeatherResponse(String result){
		WeatherResponse r = (WeatherResponse) JsonMapper.getInstance().fromJson(result, WeatherResponse.class);
		return r;
	}
	
	@Override
	protected AbstractParser createParser() {
		return new WeatherParser();
	}

    @Override
    protected BaseResponse parser(String result) {
        BaseResponse rs = null;
        rs = this.parseWeatherResponse(result);
        return rs;
    }
}
