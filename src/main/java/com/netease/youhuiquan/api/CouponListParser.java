/*
 * Maps a JSON reply onto CouponListResponse through the shared JsonMapper, with parser delegating
 * to the protected parseCouponList. CouponListRequester, FavoriteCouponRequester and
 * HotCouponRequester all return this parser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.CouponListResponse;

class CouponListParser extends BaseParser {

	@Override
	protected AbstractParser createParser() {
		return new CouponListParser();
	}
	
	@Override
	protected BaseResponse parser(String response) {
		return parseCouponList(response);
	}

	protected CouponListResponse parseCouponList(String text) {
		return JsonMapper.getInstance().
				fromJson(text, CouponListResponse.class);
	}
	
}
