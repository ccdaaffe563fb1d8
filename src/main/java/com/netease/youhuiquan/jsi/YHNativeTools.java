/*
 * Extends NativeTools with two operations. backUrl records a back URL in a static field and
 * broadcasts whether the bottom bar should be shown. encode appends device and user fields to a
 * parameter string and encrypts the result together with a millisecond timestamp.
 */
package com.netease.youhuiquan.jsi;

import android.content.Context;
import android.content.Intent;

import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.common.jsi.NativeTools;
import com.netease.youhuiquan.context.AppState;

import java.net.URLEncoder;

public class YHNativeTools extends NativeTools {
	public YHNativeTools(Context context) {
		super(context);
	}

	/**
	 * Stores url in the shared lastBackUrl before broadcasting, so the field already holds the new
	 * value when receivers react. A null or empty url sends the show action, and any other value
	 * sends the hide action.
	 */
	public void backUrl(String url) {
		lastBackUrl = url;

		if(StringUtils.isEmpty(url)) { //上一级目录不存在，显示底部导航
			Intent intent = new Intent();
			intent.setAction("com.netease.youhui.intent.action.show_bottom_bar");
			context.sendBroadcast(intent);
		}else { //上一级目录存在，隐藏底部导航
			Intent intent = new Intent();
			intent.setAction("com.netease.youhui.intent.action.hide_bottom_bar");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Appends the pairs mobileType=android, userName, deviceId and apiVersion=3.0.1, then passes
	 * the string and the current millisecond stamp to encryptTripleDes. It returns
	 * "stamp=<ms>&decode=<URL-encoded result>", or "" when the encrypted result is empty.
	 */
	@Override
	public String encode(String params) {
		//  在后面添加设备信息
		String param = params + "&" + "mobileType=android" + "&"
			+ "userName=" + AppState.getInstance().getUserInfo().getUserName() + "&"
			+ "deviceId" + "=" + DeviceInfo.getInstance().getUniqueId() + "&"
			+ "apiVersion" + "=" + "3.0.1";
		String stamp = System.currentTimeMillis() + "";

		String decode = StringUtils.encryptTripleDes(param, stamp);
		System.out.println("stamp=" + stamp + "   " + URLEncoder.encode(decode));
		return StringUtils.isEmpty(decode) ? "" : "stamp=" + stamp + "&decode=" + URLEncoder.encode(decode);
	}

	/**
	 * Static, so every instance shares the last back URL until the next backUrl call.
	 */
	public static String lastBackUrl = "";
}
