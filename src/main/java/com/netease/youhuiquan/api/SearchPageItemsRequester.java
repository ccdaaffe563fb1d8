/*
 * Requests the search page items for the user's current city from getSearchPageItems, and
 * SearchPageItemParser decodes the reply. The locally stored data version is attached when one
 * exists.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.UserInfo;

public class SearchPageItemsRequester extends AbstractRequester {

	@Override
	protected AbstractParser createParser() {
		return new SearchPageItemParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams params = new RequestParams(RequestParams.baseUrl + "expressSearch/getSearchPageItems.html");
		UserInfo info = AppState.getInstance().getUserInfo();
		params.addParam("cityId", info.getCityCode());
		String oldVersion = null;
		// The version saved under search_data_version in the assist preferences is sent as
		// dataVersion. When nothing is stored yet, the parameter is left out.
		oldVersion = DatabaseManager.getInstance().getAssistPreferences().getString("search_data_version");
		if (!StringUtils.isEmpty(oldVersion)) {
			params.addParam("dataVersion", oldVersion);
		}
		params.addParam("apiVersion", "3.0.1");
		return params;
	}
}
