/*
 * Searches brand coupons by the keyword from the launching intent's "search_key" extra and pages
 * through the results. refreshShops sends the first request, onLocated restarts from page 1 once a
 * location is known, and loadNextPage asks for currentPage + 1. Each request names this activity
 * as listener and raises the shared isLoading flag, which onLocated and loadNextPage check first.
 */
package com.netease.youhuiquan.activities;

import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.ui.ToastHelper;

/**
 * 
 * 类说明：搜索结果界面
 */
public class SearchResultActivity extends NearByActivity {

	String searchKey = null;
	@Override
	protected void onLocated(Location location) {
		// Uses the stored location field, so nothing is requested without coordinates or while an
		// earlier request is pending.
		if (!StringUtils.isEmpty(searchKey) && this.location != null && !isLoading) {
			isLoading = true;
			// A new fix replaces the results from the first page, as in ShopListActivity.
			shopItems.removeAllElements();
			shopAdapter.removeAllItems();
			currentPage = 1;
			// Coordinates are sent as strings by concatenation, e.g. 120.15 becomes "120.15".
			ApiClient.loadBrandCoupons(searchKey, this.location.getLongitude()+"", this.location.getLatitude()+"", currentPage, this);
		}
	}
	
	@Override
	public void refreshShops() {
		// Read again on every refresh; an empty or missing keyword leaves the title unchanged and
		// sends nothing.
		searchKey = getIntent().getStringExtra("search_key");
		if (!StringUtils.isEmpty(searchKey)) {
			setTitle(searchKey);
			isLoading = true;
			if (location != null) {
				ApiClient.loadBrandCoupons(searchKey, location.getLongitude()+"", location.getLatitude()+"", currentPage, this);
			} else {
				ApiClient.loadBrandCoupons(searchKey, null, null, currentPage, this);
			}
		}
	}

	@Override
	protected void loadNextPage() {
		// Paging stops without a location or once currentPage reaches totalPages, e.g. page 3 of
		// 3.
		System.out.println("scroll to bottom");
		// 如果上次请求还没结束,什么都不做.
		if (isLoading || location == null || totalPages <= currentPage) {
			return;
		}
		// 获取新页面的数据.
		isLoading = true;
		ToastHelper.show(this, "正在加载更多内容...");
		if (location != null) {
			ApiClient.loadBrandCoupons(searchKey, location.getLongitude()+"", location.getLatitude()+"", currentPage + 1, this);
		} else {
			ApiClient.loadBrandCoupons(searchKey, null, null, currentPage + 1, this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
