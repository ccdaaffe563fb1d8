/*
 * Decodes a JSON reply into a SearchPageItemResponse through the shared JsonMapper. parser
 * delegates to parseSearchPageItem, and a subclass can override parseSearchPageItem to change the
 * mapping.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.SearchPageItemResponse;

class SearchPageItemParser extends BaseParser {
	
	@Override
	protected AbstractParser createParser() {
	    return new SearchPageItemParser();
	}
	
	@Override
	protected BaseResponse parser(String json) {
		return parseSearchPageItem(json);
	}
	
	protected SearchPageItemResponse parseSearchPageItem(String json) {
		return JsonMapper.getInstance().fromJson(json, SearchPageItemResponse.class);
	}
}
