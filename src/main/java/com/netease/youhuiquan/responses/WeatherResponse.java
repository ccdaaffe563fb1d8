/*
 * Wraps a WeatherItem payload with a getter and setter that pass the reference through unchanged;
 * it is null when absent.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.WeatherItem;

public class WeatherResponse extends BaseResponse{

	WeatherItem		object;

	public WeatherItem getObject() {
		return object;
	}

	public void setObject(WeatherItem object) {
		this.object = object;
	}
}
