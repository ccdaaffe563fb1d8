package com.netease.youhuiquan.download;

import com.netease.youhuiquan.context.AppState;

/**
 * Sends progress to the notification of the downloader held by AppState, at most about once per
 * second, while the time of the last update is stored on owner.
 */
class ProgressReporter implements ProgressListener {
	ProgressReporter(BrandDownloader owner) {
		this.owner = owner;
	}

	final BrandDownloader owner;

	@Override
	public void onBrandName(String brandName) {
	}

	@Override
	public void onPercentChanged(int percent) {
		// The percent argument is ignored, and the bar always shows 100.
		AppState.getInstance().getBrandDownloader().updateProgress(100);
	}

	@Override
	public void onBytesProgress(int percent, long downloadedBytes) {
		long currentTime = System.currentTimeMillis();
		// write database only when more than a second passed since the last report
		if (currentTime - owner.lastProgressTime > 1000L) {
			AppState.getInstance().getBrandDownloader().updateProgress(percent);
			owner.lastProgressTime = currentTime;
		}
	}

}
