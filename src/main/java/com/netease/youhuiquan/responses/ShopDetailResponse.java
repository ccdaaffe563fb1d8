/*
 * Carries one BrandItem payload in a package-private field without accessors.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.BrandItem;

public class ShopDetailResponse extends BaseResponse
{
	BrandItem	object;
}
