package com.netease.youhuiquan.download;

import com.netease.common.image_loader.ImageRequest;
import com.netease.common.image_loader.LocalImageManager;
import com.netease.common.util.StringUtils;

/**
 * Continues the image walk from owner.imageIndex. Images already on disk, found by an md5-named
 * file, are skipped, but their sizes still count toward progress. The first missing image starts a
 * download, and if every remaining image is cached the brand finishes.
 */
class CacheCheckTask implements Runnable {
	CacheCheckTask(BrandDownloader owner) {
		this.owner = owner;
	}

	final BrandDownloader owner;

	@Override
	public void run() {
		String imageUrl = (String) owner.imageUrls.elementAt(owner.imageIndex);
		String localPath = StringUtils.md5LowerCase(imageUrl);
		// A size of -1 means no local file exists.
		long fileSize = LocalImageManager.getFileSize(localPath);

		// skip images already cached on disk
		while (fileSize != -1) {
			owner.imageIndex++;
			// Brand share plus image share within the brand. With 5 brands, currentIndex 1 and
			// imageIndex 2 of 4 URLs: 100/5 = 20, plus 200/5/4 = 10, giving 30.
			owner.progressPercent = owner.currentIndex * 100 / owner.brandItems.size() + owner.imageIndex * 100
					/ owner.brandItems.size() / owner.imageUrls.size();
			owner.downloadedBytes += fileSize;

			if (owner.progressListener != null) {
				owner.progressListener.onBytesProgress(owner.progressPercent, owner.downloadedBytes);
			}

			if (owner.imageIndex >= owner.imageUrls.size()) {
				owner.onBrandFinished();
				return;
			}

			imageUrl = (String) owner.imageUrls.elementAt(owner.imageIndex);
			localPath = StringUtils.md5LowerCase(imageUrl);
			fileSize = LocalImageManager.getFileSize(localPath);

			// When stopped, the method returns without starting a request or finishing the brand.
			if (!owner.running) {
				return;
			}
		}

		// file not found in disk
		owner.imageRequest = new ImageRequest(imageUrl);
		owner.imageRequest.StartRequest(owner.imageResponseListener);
	}
}
