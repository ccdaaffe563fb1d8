/*
 * Lists one brand's shops, both as a list and on the map, in pages; the brand comes from the
 * "brandId" extra. refreshShops routes the first load through onLocated, so startup and a new
 * location share one path: clear both lists, go back to page 1, and request with coordinates when
 * known or null ones otherwise. loadNextPage requests the following page. onRequestComplete clears
 * isLoading, copies the server's page counters, appends the items and updates the empty-list
 * status text.
 */
package com.netease.youhuiquan.activities;

import android.location.Location;
import android.view.KeyEvent;
import android.view.View;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.document.ShopListItem;
import com.netease.youhuiquan.responses.BrandShopListResponse;
import com.netease.youhuiquan.ui.ToastHelper;

import java.util.Vector;

/**
 * 
 * 类说明：品牌商家列表界面
 */
public class ShopListActivity extends NearByActivity {

	/**
	 * Empty until refreshShops reads the extra.
	 */
	String brandId = "";
	@Override
	protected void onLocated(Location location) {
		// A fix that arrives while a page is loading is dropped rather than restarting the list.
		if (!isLoading) {
			isLoading = true;
			shopItems.removeAllElements();
			shopAdapter.removeAllItems();
			currentPage = 1;
			if (this.location != null) {
				ApiClient.loadBrandShops(brandId, this.location.getLongitude()+"", this.location.getLatitude()+"", currentPage, this);
			} else {
				ApiClient.loadBrandShops(brandId, null, null, currentPage, this);
			}
		}
	}

	@Override
	public void refreshShops() {
		brandId = getIntent().getStringExtra("brandId");
		setTitle(getIntent().getStringExtra("title"));
		// The stored location may still be null here; onLocated then sends a request without
		// coordinates.
		this.onLocated(location);
	}
	
	@Override
	protected void loadNextPage() {
		System.out.println("scroll to bottom");
		// 如果上次请求还没结束或者已经是最后一页, 什么都不做.
		if (isLoading || totalPages <= currentPage) {
			return;
		}
		// 获取新页面的数据.
		ToastHelper.show(this, "正在加载更多内容...");
		// 将isLoading设为TRUE阻止重复加载.
		isLoading = true;
		if (location != null) {
			ApiClient.loadBrandShops(brandId, location.getLongitude()+"", location.getLatitude()+"", currentPage + 1, this);
		} else {
			ApiClient.loadBrandShops(brandId, null, null, currentPage + 1, this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 商家列表信息返回
	 */
	@Override
	public void onRequestComplete(BaseResponse response) {
		// 先解锁加载按钮.
		isLoading = false;
		// isLoading is already false at this point, so a failed response also unlocks further
		// loads.
		if (response.isSuccess()) {
			if (response instanceof BrandShopListResponse) {
				BrandShopListResponse listResponse = (BrandShopListResponse) response;
				// Paging state follows the server, so loadNextPage stops once pageNo equals
				// totalPage, e.g. 2 and 2.
				this.totalPages = listResponse.getTotalPage();
				this.currentPage = listResponse.getPageNo();
				if (listResponse.getList() != null && listResponse.getList().length > 0) {
					Vector<ShopListItem> mapItems = new Vector<ShopListItem>(
							listResponse.getList().length);
					for (int i = 0; i < listResponse.getList().length; i++) {
						// Every item goes into shopItems, but only items with a non-empty
						// getShopLongLati are wrapped for the adapter, so the adapter and map can
						// hold fewer entries than shopItems.
						shopItems.add(((BrandShopListResponse) response).getList()[i]);
						if (!StringUtils.isEmpty(listResponse.getList()[i]
								.getShopLongLati())) {
							mapItems.add(new ShopListItem(listResponse.getList()[i]));
						}
					}
					shopAdapter.addItems(mapItems);
					// The map gets the adapter's whole accumulated list, not just this page.
					mapView.setShopListItem(shopAdapter.getAllItems());
				}
			}
		}
		// Checked for every response, failures included, so an empty adapter always shows the
		// status message.
		if (shopAdapter.getCount() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText("没有获取到任何商家信息");
		} else {
			statusView.setVisibility(View.GONE);
		}
	}
}
