/*
 * Carries a PrizeDetail array in a package-private field with no accessors.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.PrizeDetail;

public class QureyPrizeDetailResponse extends BaseResponse {
	PrizeDetail[] list;
}
