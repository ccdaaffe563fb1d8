/*
 * Completes coupon list requests. Each coupon in a successful CouponListResponse is stamped with
 * the requested id, id type and city and has its detail line breaks converted. The list is then
 * saved to the coupon table before the caller is notified.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.responses.CouponListResponse;

class CouponListListener implements IResponseListener {

	private final IResponseListener _lis;

	private final String abstractId;

	private final int brandType;

	private final String cityId;

	CouponListListener(String id, int type, String city, IResponseListener lis) {
		abstractId = id;
		brandType = type;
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
		if (response.isSuccess() && response instanceof CouponListResponse) {
			CouponItem[] items = ((CouponListResponse) response).getList();
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					items[i].setAbstractId(abstractId);
					// type 1 means the id belongs to a brand, otherwise to a shop
					if (brandType == 1) {
						if (StringUtils.isEmpty((CharSequence) items[i].getBrandId())) {
							items[i].setBrandId(abstractId);
						}
					} else {
						if (StringUtils.isEmpty((CharSequence) items[i].getShopId())) {
							items[i].setShopId(abstractId);
						}
					}
					items[i].setBrandType(brandType);
					items[i].setCityId(cityId);
					if(items[i].getCouponDetail()!=null){
						// Each "<br/>" becomes a newline. The pattern contains no regex
						// metacharacters, so replaceAll matches it literally.
						items[i].setCouponDetail(items[i].getCouponDetail().replaceAll("<br/>", "\n"));
					}
				}
			}
			// This runs even when the list is null, in which case replaceCoupons receives null.
			DatabaseManager.getInstance().getCouponTable().replaceCoupons(items);
		}
		if (_lis != null) {
			_lis.onRequestComplete(response);
		}
	}

}
