/*
 * Wraps a caller's listener for brand shop requests. On a successful BrandShopListResponse it
 * removes null shops, saves the rest to the shop table, then forwards the response. Other
 * responses pass through unchanged.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.ShopItem;
import com.netease.youhuiquan.responses.BrandShopListResponse;

import java.util.Vector;

class BrandShopListListener implements IResponseListener {

	private final IResponseListener _lis;

	BrandShopListListener(IResponseListener lis) {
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
		if (response.isSuccess() && response instanceof BrandShopListResponse) {
			ShopItem[] items = ((BrandShopListResponse) response).getList();
			if (items != null) {
				Vector temp = new Vector();
				boolean withNulls = false;
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null) {
						temp.add(items[i]);
					} else {
						withNulls = true;
					}
				}
				items = new ShopItem[temp.size()];
				temp.copyInto(items);
				((BrandShopListResponse) response).setList(items);
				// The total count is reset only after nulls were removed. For example, 4 entries
				// with 1 null give 3 shops and a total count of 3.
				if (withNulls) {
					((BrandShopListResponse) response).setTotalCount(items.length);
				}
			}
			// A null list is passed on to replaceShops as null.
			DatabaseManager.getInstance().getShopTable().replaceShops(items);
		}
		if (_lis != null) {
			_lis.onRequestComplete(response);
		}
	}

}
