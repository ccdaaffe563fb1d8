/*
 * Reports whether external storage is mounted, by asking DeviceInfo.
 */
package com.netease.common.util;

public class DeviceUtils {

	public static boolean isSdCardAvailable() {
		return DeviceInfo.isExternalStorageMounted();
	}
}
