/*
 * Carries a single CouponItem payload in a package-private field with no accessors.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.CouponItem;

public class CouponDetailResponse extends BaseResponse
{
	CouponItem	object;
}
