/*
 * Decodes nearby-search JSON into a NearByResponse after rewriting null shop and brand values into
 * empty objects.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.NearByResponse;

class NearByParser extends BaseParser {
	
	@Override
	protected AbstractParser createParser() {
	    return new NearByParser();
	}
	
	@Override
	protected BaseResponse parser(String json) {
		return parseNearBy(json);
	}
	
	protected NearByResponse parseNearBy(String json) {
		// Only the exact spelling without spaces is rewritten: "shop":null becomes "shop":{},
		// while "shop": null is left as is. Where the rewrite applies, the mapper builds empty
		// nested objects instead of nulls.
		String stripedJson = json.replace("\"shop\":null", "\"shop\":{}");
		stripedJson = stripedJson.replace("\"brand\":null", "\"brand\":{}");
		
		return JsonMapper.getInstance().fromJson(stripedJson, NearByResponse.class);
	}
}
