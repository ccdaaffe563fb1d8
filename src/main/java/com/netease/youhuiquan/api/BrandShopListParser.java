/*
 * Parses a brand shop list reply by mapping the JSON text onto BrandShopListResponse.
 * BaseParser.parse supplies the stream reading and turns exceptions or a null result into its
 * retCode -3 response.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.BrandShopListResponse;

class BrandShopListParser extends BaseParser{
	
	protected BrandShopListResponse parseBrandShopResponse(String result){
		BrandShopListResponse r = (BrandShopListResponse) JsonMapper.getInstance().fromJson(result,
				BrandShopListResponse.class);
		return r;
	}

	@Override
	protected AbstractParser createParser() {
		return new BrandShopListParser();
	}

	@Override
	protected BaseResponse parser(String result) {
		return this.parseBrandShopResponse(result);
	}

}
