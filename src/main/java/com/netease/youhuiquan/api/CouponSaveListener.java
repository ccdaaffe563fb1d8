/*
 * Wraps a listener so that a successful CouponListResponse has its coupon array written to the hot
 * coupon table before the response is forwarded. Other responses pass straight through. The array
 * is stored as received, without stamping or null filtering.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.responses.CouponListResponse;

class CouponSaveListener implements IResponseListener {

	private final IResponseListener _lis;

	CouponSaveListener(IResponseListener lis) {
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
		if (response.isSuccess() && response instanceof CouponListResponse) {
			CouponItem[] items = ((CouponListResponse) response).getList();
			DatabaseManager.getInstance().getHotCouponTable().replaceCoupons(items);
		}
		if (_lis != null) {
			_lis.onRequestComplete(response);
		}
	}

}
