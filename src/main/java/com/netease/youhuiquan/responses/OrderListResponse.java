/*
 * Carries an OrderItem array in a package-private field without accessors.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.OrderItem;

public class OrderListResponse extends BaseResponse
{
	OrderItem[] list;
}
