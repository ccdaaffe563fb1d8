/*
 * Parses a brand list reply by mapping the JSON text onto BrandListResponse. createParser gets new
 * instances through the overridable newParser factory, so a subclass can change what createParser
 * returns.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.BrandListResponse;

class BrandListParser extends BaseParser {

	protected BrandListParser newParser() {
		return new BrandListParser();
	}

	@Override
    protected AbstractParser createParser() {
        return newParser();
    }
    
	@Override
	protected BaseResponse parser(String result) {
		return (BaseResponse) JsonMapper.getInstance().fromJson(result, BrandListResponse.class);
	}

}
