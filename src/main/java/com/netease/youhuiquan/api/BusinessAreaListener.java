/*
 * Wraps the listener for the search page items request and caches the reply in the assist
 * preferences. On a successful SearchPageItemResponse with retcode 200 it stores the lists of all
 * and common business districts, banks and categories as JSON strings, plus the data version and
 * the nearby-search flag. The caller's listener is notified afterwards whether or not anything was
 * stored.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.responses.SearchPageItemResponse;

class BusinessAreaListener implements IResponseListener {

	private final IResponseListener _lis;

	BusinessAreaListener(IResponseListener lis) {
		_lis = lis;
	}

	@Override
	public void onProgress(int progress) {
		if (_lis != null) {
			_lis.onProgress(progress);
		}
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		if (response.isSuccess() && response instanceof SearchPageItemResponse) {
			// Both isSuccess and a retcode of exactly 200 are required. Otherwise the cached
			// preference values keep their previous content.
			if (response.getRetcode() == 200) {
				SearchPageItemResponse rsb = (SearchPageItemResponse) response;
				// 1.存入全部商圈
				if (rsb.object.getAllBuDistrict() != null
						&& rsb.object.getAllBuDistrict().length != 0) {
					DatabaseManager.getInstance().getAssistPreferences().putString("all_business_area",
							JsonMapper.getInstance().toJson(rsb.object.getAllBuDistrict()));
				} else {
					// A null or empty array is stored as an empty string rather than left
					// unchanged, so readers must treat an empty string as no data. The same
					// applies to the three lists below.
					DatabaseManager.getInstance().getAssistPreferences().putString(
							"all_business_area", "");
				}
				// 2.存入常用商圈
				if (rsb.object.getBuDistrictList() != null
						&& rsb.object.getBuDistrictList().length != 0) {
					DatabaseManager.getInstance().getAssistPreferences().putString("business_area",
							JsonMapper.getInstance().toJson(rsb.object.getBuDistrictList()));
				} else {
					DatabaseManager.getInstance().getAssistPreferences().putString("business_area", "");
				}

				// 3.存入银行列表
				if (rsb.object.getBankList() != null
						&& rsb.object.getBankList().length != 0) {
					DatabaseManager.getInstance().getAssistPreferences().putString("banks",
							JsonMapper.getInstance().toJson(rsb.object.getBankList()));
				} else {
					DatabaseManager.getInstance().getAssistPreferences().putString("banks",
							"");
				}
				// 4.存入菜谱类型列表
				if (rsb.object.getCategoryList() != null
						&& rsb.object.getCategoryList().length != 0) {
					DatabaseManager.getInstance().getAssistPreferences().putString(
							"cooking_type",
							JsonMapper.getInstance().toJson(rsb.object.getCategoryList()));
				} else {
					DatabaseManager.getInstance().getAssistPreferences().putString(
							"cooking_type", "");
				}
				// The version and the nearby flag are written unconditionally once the retcode
				// check has passed.
				DatabaseManager.getInstance().getAssistPreferences().putString("search_data_version",
						rsb.object.getDataVersion());
				// 5.是否开启附近搜索
				DatabaseManager.getInstance().getAssistPreferences().putBoolean("search_nearby",
						rsb.object.getShowNearBy());
			}
		}

		if (_lis != null) {
			_lis.onRequestComplete(response);
		}
	}

}
