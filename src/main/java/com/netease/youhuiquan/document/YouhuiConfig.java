/*
 * Holds app-wide constants and server settings, filled in by the static initializer the first time
 * the class is used. The initializer picks hosts and log level from the test flag and writes them
 * into RequestParams and Logger. It then reads the app key, version and channel from manifest
 * meta-data. initMetaData takes its context from AppState, so AppState must hold an application
 * context before this class is first touched. getUserAgent builds the client's User-Agent from
 * device build data, screen size and the version read here.
 */
package com.netease.youhuiquan.document;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.netease.common.Log.Logger;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.api.RequestParams;
import com.netease.youhuiquan.context.AppState;

import java.io.File;
import java.io.FileInputStream;

public class YouhuiConfig {

	public static final String    DEVICE_TYPE       = "android";
	public static final String    PRODUCT           = "ledehui";
	public static final String    API_VER           = "3.0.1";
	/** Held by this app alone: its receivers take their broadcasts only from senders holding it. */
	public static final String    BROADCAST_PERMISSION = "com.netease.youhuiquan.permission.BROADCAST";
	
	public static final int       MAX_DESC_LENGTH   = 100;
	
	public static boolean         test              = false;
	public static String          appId             = "";
	public static String          channel           = "";
	public static String          VERSION           = "";
	public static String          domain            = "";
	
	/**
	 * 3 in test mode and 0 otherwise; the static initializer copies it into Logger.level.
	 */
	public static int             level             = 3;

	public static void initMetaData() {
		Context context = AppState.getInstance().getAppContext();
		try {
			String pkgName =  context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			appId = appInfo.metaData.get("APPKEY").toString();
			VERSION = appInfo.metaData.get("VERSION").toString();
			String channelStr = appInfo.metaData.get("Channel").toString();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// A channel already saved in preferences wins over the manifest value, and an empty
			// result falls back to "acme". The result is written back, so later starts keep the
			// first channel stored.
			channelStr = pref.getString("youhuiquan.channel", channelStr);
			if (StringUtils.isEmpty(channelStr)) channelStr = "acme";
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("youhuiquan.channel", channelStr);
			editor.commit();
			channel = channelStr;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static String getUserAgent() {
		String deviceInfo = "";
		String androidVersion = Build.VERSION.RELEASE;
		String androidDisplay = Build.DISPLAY;
		String producter = Build.MANUFACTURER;
		// Produces, for example, ACME(android <release> <display>;<maker> <model>;<short>*<long>)
		// ledehui/<VERSION>, leaving out the maker when it is empty or "unknown".
		deviceInfo = "ACME(android " + androidVersion + " " + androidDisplay + ";";
		if (!StringUtils.isEmpty(producter) && !"unknown".equals(producter)) {
			deviceInfo += producter + " ";
		}
		deviceInfo += Build.MODEL + ";";
		DeviceInfo deviceInfoInstance = DeviceInfo.getInstance();
		deviceInfo += deviceInfoInstance.getShortSide() + "*" + deviceInfoInstance.getLongSide();
		
		return deviceInfo + ") " + PRODUCT + "/" + VERSION;
	}
	
	/**
	 * Replaces hosts[i] with the second space-separated field of line i of a text file at the
	 * external storage root. Any failure (missing file, too few lines or fields) is printed and
	 * leaves entries not yet replaced as they were.
	 */
	private static void setupHost(String ... hosts) {
		String fn = Environment.getExternalStorageDirectory() + File.separator + "lede_hosts.txt";
		FileInputStream is = null;
		try {
			try {
				is = new FileInputStream(fn);
				byte[] data = StringUtils.readStream(is);
				String ips = new String(data).trim();
				String[] iplines = ips.split("\n");
				for (int i = 0; i < hosts.length; i++) {
					String[] iplineitems = iplines[i].split(" ");
					hosts[i] = iplineitems[1];
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception ignored) {
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	static {
		if (test) {
			level = 3;
			Logger.level = level;
			RequestParams.apiHost = "http://203.0.113.10:38080/";
			String[] hosts = {"203.0.113.20", "203.0.113.20"};
			setupHost(hosts);
			RequestParams.baseUrl = "http://" + hosts[0] + "/m/";
			domain = "http://" + hosts[0];
			// activityListPath is prefixed with the host and "/m/", so this may run only once,
			// which class initialization ensures; test mode uses the second host for it.
			RequestParams.activityListPath = "http://" + hosts[1] + "/m/" + RequestParams.activityListPath;
		} else {
			level = 0;
			Logger.level = level;
			RequestParams.apiHost = "http://push.example/";
			RequestParams.baseUrl = "http://coupon.example/m/";
			domain = "http://coupon.example";
			RequestParams.activityListPath = RequestParams.baseUrl + RequestParams.activityListPath;
		}
		initMetaData();
	}
}
