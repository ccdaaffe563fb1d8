package com.netease.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.common.http.ProxyAddress;
import com.netease.common.netmonitor.NetworkMonitor;

import java.util.UUID;

/**
 * Device facts: a stable id, screen size, the network in use and its APN proxy. init must run
 * before the network and id are read.
 */
public class DeviceInfo {
	private static DeviceInfo instance;

	private Context context;
	private int screenWidth;
	private int screenHeight;
	private String uniqueId;
	private boolean wifiConnected;
	private ApnConfig apnConfig = new ApnConfig(null, null);

	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	/**
	 * Keeps the application context, reads the network state and starts the network monitor.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		updateNetworkState();
		NetworkMonitor.getInstance().start(this.context);
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public int getLongSide() {
		return Math.max(screenWidth, screenHeight);
	}

	public int getShortSide() {
		return Math.min(screenWidth, screenHeight);
	}

	/**
	 * ANDROID_ID when the system has one, else a random id made once and kept in preferences.
	 * Empty before init.
	 */
	public synchronized String getUniqueId() {
		if (uniqueId == null && context != null) {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (StringUtils.isEmpty(id)) {
				SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
				id = prefs.getString("unique_id", null);
				if (id == null) {
					id = UUID.randomUUID().toString().replace("-", "");
					prefs.edit().putString("unique_id", id).commit();
				}
			}
			uniqueId = id;
		}
		return uniqueId == null ? "" : uniqueId;
	}

	/**
	 * Reads the active network: Wi-Fi or not, and for a mobile network its APN name and proxy.
	 */
	public void updateNetworkState() {
		wifiConnected = false;
		apnConfig = new ApnConfig(null, null);
		if (context == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			wifiConnected = true;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			apnConfig = new ApnConfig(info.getExtraInfo(),
					StringUtils.isEmpty(host) || port <= 0 ? null : new ProxyAddress(host, port));
		}
	}

	public boolean isWifiConnected() {
		return wifiConnected;
	}

	/**
	 * True on a mobile network whose APN goes through a proxy, such as cmwap.
	 */
	public boolean isWapConnection() {
		return apnConfig.getProxyAddress() != null;
	}

	public ApnConfig getApnConfig() {
		return apnConfig;
	}

	public String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getCarrierName() {
		TelephonyManager tm = context == null ? null
				: (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT >= 8;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The APN of the mobile network in use; both fields are null on Wi-Fi or with no network.
	 */
	public static class ApnConfig {
		private final String apnName;
		private final ProxyAddress proxy;

		ApnConfig(String apnName, ProxyAddress proxy) {
			this.apnName = apnName;
			this.proxy = proxy;
		}

		public String getApnName() {
			return apnName;
		}

		public ProxyAddress getProxyAddress() {
			return proxy;
		}

		public ProxyAddress getProxy() {
			return proxy;
		}
	}
}
