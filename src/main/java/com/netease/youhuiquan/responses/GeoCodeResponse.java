/*
 * Public fields for an address, its full form and a city code.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;

public class GeoCodeResponse extends BaseResponse {
	public String address;
	public String fullAddress;
	public String cityCode;
}
