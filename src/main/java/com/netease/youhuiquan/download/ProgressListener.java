package com.netease.youhuiquan.download;

/**
 * download progress listener
 * 
 */
public interface ProgressListener {
	/**
	 * get current brand name
	 * @param brandName
	 */
	void onBrandName(String brandName);

	/**
	 * get download progress in percent
	 * @param percent
	 */
	void onPercentChanged(int percent);

	/**
	 * get download progress in bytes.
	 * @param percent
	 * @param downloadedBytes
	 */
	void onBytesProgress(int percent, long downloadedBytes);
}
