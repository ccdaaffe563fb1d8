/*
 * Reads a reverse-geocoding JSON reply straight from the stream by overriding parse, and builds a
 * GeoCodeResponse from the formatted_address of the first result. That address is passed to
 * CityCode.checkCity to obtain a short address and a city code. Code -4 marks an empty body, a
 * missing or empty result, or any exception.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.document.CityCode;
import com.netease.youhuiquan.responses.GeoCodeResponse;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class GeoCodeParser extends BaseParser {
	@Override
	protected AbstractParser createParser() {
		return new GeoCodeParser();
	}
	
	@Override
	public BaseResponse parse(InputStream is) {
		GeoCodeResponse response = new GeoCodeResponse();
		byte[] result = StringUtils.readStream(is);

		// A null or empty body returns -4 before any JSON work is done.
		if (result == null || result.length <= 0) {
			response.setRetCode(-4);
			return response;
		}

		try {
			// The bytes are decoded as UTF-8.
			String resultStr = new String(result, 0, result.length, "utf-8");
			JSONObject json = new JSONObject(resultStr);
			// getJSONArray throws if "results" is missing, and the catch then falls through to -4.
			JSONArray array = json.getJSONArray("results");
			if (array != null && array.length() > 0) {
				JSONObject clientStatus = array.getJSONObject(0);
				if (clientStatus != null) {
					String fullAddress = clientStatus.getString("formatted_address");
					if (! StringUtils.isEmpty(fullAddress)) {
						fullAddress = fullAddress.trim();
						// The array from checkCity holds the short address at index 0 and the city
						// code at index 1.
						String[] info = CityCode.checkCity(fullAddress);
						// If checkCity returns null, the response still returns with fullAddress
						// filled in, but retCode is not set here and keeps the response's default.
						if (info != null) {
							response.setRetCode(200);
							response.address = info[0];
							response.cityCode = info[1];
						}
						// fullAddress is stored whether or not a city was matched.
						response.fullAddress = fullAddress;
						return response;
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		response.setRetCode(-4);
		return response;
	}
	@Override
	protected BaseResponse parser(String response) {
		return (BaseResponse) JsonMapper.getInstance()
				.fromJson(response, BaseResponse.class);
	}
}
