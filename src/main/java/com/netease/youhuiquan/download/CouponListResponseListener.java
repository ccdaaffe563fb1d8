package com.netease.youhuiquan.download;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.responses.CouponListResponse;

class CouponListResponseListener implements IResponseListener {
	CouponListResponseListener(BrandDownloader owner) {
		this.owner = owner;
	}

	final BrandDownloader owner;

	@Override
	public void onProgress(int percent) {
	}

	@Override
	public void onRequestComplete(BaseResponse baseResp) {
		owner.downloadedBytes += baseResp.getSize();
		owner.imageIndex = 0;

		if (owner.progressListener != null) {
			owner.progressListener.onBytesProgress(owner.progressPercent, owner.downloadedBytes);
		}

		// stopped
		if (!owner.running) {
			return;
		}

		if(!baseResp.isSuccess() || !(baseResp instanceof CouponListResponse)) {
			owner.onBrandFinished();
			return;
		}

		CouponListResponse couponResp = (CouponListResponse) baseResp;

		CouponItem couponItems[] = couponResp.getList();

		if (couponItems != null) {
			for (int j = 0; j < couponItems.length; j++) {

				couponItems[j].setAbstractId(owner.brandId);
				if (StringUtils.isEmpty(couponItems[j].getBrandId())) {
					couponItems[j].setBrandId(owner.brandId);

				}
				couponItems[j].setBrandType(1);

				couponItems[j].setCityId(owner.cityId);

				if (couponItems[j].getCouponDetail() != null) {
					couponItems[j].setCouponDetail(couponItems[j].getCouponDetail().replaceAll("<br/>", "\n"));
				}
			}
		}

		DatabaseManager.getInstance().getCouponTable().insertCoupons(couponItems);
		// parse coupons, add image urls

		for (int i = 0; i < couponItems.length; i++) {
			String url = couponItems[i].getCouponImageUrl();

			if (!StringUtils.isEmpty(url)) {
				owner.imageUrls.add(url);
			}

			url = couponItems[i].getClientSmallImageUrl();
			if (!StringUtils.isEmpty(url)) {
				owner.imageUrls.add(url);
			}
		}


		if (owner.imageUrls.size() == 0) {
			owner.onBrandFinished();
		} else {
			owner.scheduleImageCheck();
		}
	}
}
