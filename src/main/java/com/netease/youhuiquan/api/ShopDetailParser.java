/*
 * Decodes a JSON reply into a ShopDetailResponse through the shared JsonMapper. parser delegates
 * to parseShopDetail, and a subclass can override parseShopDetail to change the mapping.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.ShopDetailResponse;

class ShopDetailParser extends BaseParser {
	
	@Override
	protected AbstractParser createParser() {
	    return new ShopDetailParser();
	}
	
	@Override
	protected BaseResponse parser(String json) {
		return parseShopDetail(json);
	}
	
	protected ShopDetailResponse parseShopDetail(String json) {
		return JsonMapper.getInstance().fromJson(json, ShopDetailResponse.class);
	}
}
