package com.netease.youhuiquan.download;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.image_loader.ImageResponse;

/**
 * Runs after each image download. It adds the bytes received, moves imageIndex forward, reports
 * progress, and then either schedules the next cache check or finishes the brand.
 */
class ImageResponseListener implements IResponseListener {
	ImageResponseListener(BrandDownloader owner) {
		this.owner = owner;
	}

	final BrandDownloader owner;

	@Override
	public void onProgress(int percent) {
	}

	@Override
	public void onRequestComplete(BaseResponse baseResp) {
		// download canceled
		if (!owner.running) {
			return;
		}

		// Any other response type still moves the index forward, so that image is not retried.
		if (baseResp instanceof ImageResponse) {
			ImageResponse imgResp = (ImageResponse)baseResp;
			owner.downloadedBytes += imgResp.getSize();
		}

		owner.imageIndex++;

		// Uses the same formula as CacheCheckTask: brand share plus image share within the current
		// brand.
		owner.progressPercent = owner.currentIndex * 100 / owner.brandItems.size() + owner.imageIndex * 100
				/ owner.brandItems.size() / owner.imageUrls.size();

		if (owner.progressListener != null) {
			owner.progressListener.onBytesProgress(owner.progressPercent, owner.downloadedBytes);
		}

		if (owner.running) {
			if (owner.imageIndex < owner.imageUrls.size()) {
				owner.scheduleImageCheck();
			} else {
				owner.onBrandFinished();
			}
		} else {
			owner.onBrandFinished();
		}
	}
}
