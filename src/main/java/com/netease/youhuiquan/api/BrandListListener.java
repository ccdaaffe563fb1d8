/*
 * Wraps a caller's listener for brand list requests. On a successful BrandListResponse it drops
 * null entries, stamps each brand with the city id, saves the brands to the brand table, then
 * forwards the response. Any other response is forwarded unchanged.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.responses.BrandListResponse;

import java.util.Vector;

class BrandListListener implements IResponseListener {

	private final IResponseListener _lis;

	private final String cityId;

	BrandListListener(String city, IResponseListener lis) {
		cityId = city;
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
		if (response.isSuccess() && response instanceof BrandListResponse) {
			BrandItem[] items = ((BrandListResponse) response).getList();
			if (items != null) {
				Vector temp = new Vector();
				boolean withNulls = false;
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null) {
						items[i].setCityId(cityId);
						temp.add(items[i]);
					} else {
						withNulls = true;
					}
				}
				items = new BrandItem[temp.size()];
				temp.copyInto(items);
				((BrandListResponse) response).setList(items);
				// The total count is rewritten only when entries were dropped. For example, 5
				// entries with 2 nulls leave 3 brands and a total count of 3.
				if (withNulls) {
					((BrandListResponse) response).setTotalCount(items.length);
				}
			}
			// This runs even when the list is null, passing null to replaceBrands.
			DatabaseManager.getInstance().getBrandTable().replaceBrands(items);
		}
		if (_lis != null) {
			_lis.onRequestComplete(response);
		}
	}

}
