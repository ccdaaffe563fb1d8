package com.netease.common.netmonitor;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

/**
 * State of a Wi-Fi scan as WifiScanReceiver reads and sets it: state 2 while scanning, and
 * message 5 on handler once the results are in. Nothing in the app starts a scan.
 */
class NetworkScanner {
	int state;
	Handler handler;
	long lastScanTime;
	boolean waitingForWifi;
	boolean scanning;
	boolean scanComplete;
	WifiHelper wifiHelper;

	void log(String msg) {
		Log.d("NetworkScanner", msg);
	}

	static class WifiHelper {
		private final WifiManager wifiManager;

		WifiHelper(WifiManager wifiManager) {
			this.wifiManager = wifiManager;
		}

		WifiManager getWifiManager() {
			return wifiManager;
		}
	}
}
