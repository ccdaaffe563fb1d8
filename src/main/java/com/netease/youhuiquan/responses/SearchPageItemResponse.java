/*
 * Exposes a single SearchPageItem payload as a public field.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.SearchPageItem;

public class SearchPageItemResponse extends BaseResponse
{

	public SearchPageItem object;
}
