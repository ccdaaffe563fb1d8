/*
 * Native actions that page script can call once the instance is registered with add(). Each action
 * uses context to start intents, query packages or show toasts. The share methods check the
 * platform name and then hand a Bundle of action, type, id, content and callback to jumper. A
 * logged-in platform goes to the content edit screen and any other goes to the authorize screen
 * first. onBindingComplete reads that Bundle back to resume the share, and onShareComplete reports
 * the outcome to the script callback through call.
 */
package com.netease.common.jsi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.netease.common.oauth.PlatformUtil;
import com.netease.common.oauth.TokenStore;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;

/**
 * Javascript interface to access native code.
 */
public class NativeTools extends JavascriptInterface {
	protected Context context;
	public JsActivityJumper jumper;

	public NativeTools(Context context) {
		this.context = context;
	}

	/**
	 * A missing package makes getPackageInfo throw NameNotFoundException, which is caught, so the
	 * method returns false. A null or empty name also gives false.
	 */
	public boolean checkInstalledApp(String info) {
		boolean res = false;
		if (!StringUtils.isEmpty(info)) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(info, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {
				res = true;
			}
		}
		return res;

	}

	/**
	 * Returns one result per comma-separated name, in input order. For example, "a,b" with only a
	 * installed gives "true,false". A null or empty input gives "0".
	 */
	public String checkInstalledAppEx(String packbaseURl) {
		String res = "0";
		if (!StringUtils.isEmpty(packbaseURl)) {
			String[] packNames = packbaseURl.split(",");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < packNames.length; i++) {
				sb.append(checkInstalledApp(packNames[i]) + ",");
			}
			if (sb.length() > 0) {
				// Removes the trailing comma added after the last entry.
				sb.deleteCharAt(sb.length() - 1);
			}
			res = sb.toString();
		}
		return res;
	}

	public void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the static webView's window token, so webView must be set.
		imm.hideSoftInputFromWindow(NativeTools.webView.getWindowToken(), 0);
	}

	public void dial(String number) {
		// DIAL only opens the dialer with the number filled in; it does not place the call.
		Intent intent = new Intent("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	public void downloadApp(String apkUrl) {
		if (!StringUtils.isEmpty(apkUrl)) {
			Uri uri = Uri.parse(apkUrl);
			// 创建Intent意图
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "未找到应用市场程序", Toast.LENGTH_LONG).show();
			}
		}
	}

	public String encode(String param) {
		// The key is the current time in milliseconds as text, so the same input gives different
		// output on each call.
		return StringUtils.encryptTripleDes(param, System.currentTimeMillis() + "");

	}

	public String getDeviceId() {
		return DeviceInfo.getInstance().getUniqueId();
	}

	public JsActivityJumper getmJsActivityJumper() {
		return jumper;
	}

	/**
	 * binding complete triggers the pending repost or send.
	 */
	public void onBindingComplete(Bundle bundle) {
		String action = bundle.getString("action");
		int weibo_type = bundle.getInt("weibo_type");
		String id = bundle.getString("id");
		String callback = bundle.getString("callBack");
		String content = bundle.getString("content");
		if ("repostMsg".equals(action)) {
			doRepostImp(weibo_type, id, content, callback);
		} else if ("sendSNSMsg".equals(action)) {
			doSendImp(weibo_type, content, callback);
		}
	}

	public void onShareComplete(Bundle bundle) {
		String action = bundle.getString("action");
		bundle.getInt("weibo_type");
		bundle.getString("id");
		// Both actions report the same way, with the boolean sent as the string "true" or "false".
		boolean result = bundle.getBoolean("result");
		String callback = bundle.getString("callBack");
		if ("repostMsg".equals(action)) {
			call(callback, "snsMsg", "" + result);
		} else if ("sendSNSMsg".equals(action)) {
			call(callback, "snsMsg", "" + result);
		}

	}

	/**
	 * Every rejected precondition reports "false" to the callback at once. Unlike sendSNSMsg, an
	 * empty content is also rejected here.
	 */
	public void repostSNSMsg(String snsName, String content, String weibo_id, String callback) {
		if (context == null) {
			call(callback, "snsMsg", "false");
			return;
		}
		if (!isValidName(snsName)) {
			call(callback, "snsMsg", "false");
			return;
		}
		if (StringUtils.isEmpty(content)) {
			call(callback, "snsMsg", "false");
			return;
		}
		int weibo_type = PlatformUtil.getPlatformId(snsName);
		// When not logged in, the authorize screen comes first. onBindingComplete later continues
		// with doRepostImp using the same values.
		if (TokenStore.getInstance().isLoggedIn(weibo_type))
			doRepostImp(weibo_type, weibo_id, content, callback);
		else
			doPreRepostBindImp(weibo_type, weibo_id, content, callback);
	}

	public void sendEmail(String address, String content, String subject) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
			intent.putExtra(Intent.EXTRA_TEXT, content);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			// The chooser has an empty title. Any failure to start it is only printed.
			context.startActivity(Intent.createChooser(intent, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendSMS(String number, String content) {
		try {
			Uri uri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

			// The sms_body extra pre-fills the text in the messaging app; the message is not sent
			// from here.
			intent.putExtra("sms_body", content);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @param snsName 分享的微博平台名称，见 isValidName
	 * @param content 分享内容
	 */
	public void sendSNSMsg(String snsName, String content, String callback) {
		if (context == null) {
			call(callback, "snsMsg", "false");
			return;
		}
		if (!isValidName(snsName)) {
			call(callback, "snsMsg", "false");
			return;
		}
		int weibo_type = PlatformUtil.getPlatformId(snsName);
		if (TokenStore.getInstance().isLoggedIn(weibo_type))
			doSendImp(weibo_type, content, callback);
		else
			doPreSendSnsMsgBindImp(weibo_type, content, callback);

	}

	public void setmJsActivityJumper(JsActivityJumper mJsActivityJumper) {
		this.jumper = mJsActivityJumper;
	}

	/**
	 * These keys are exactly the ones onBindingComplete reads back. jumper must be non-null here.
	 */
	private void doPreRepostBindImp(int repostType, String weibo_id, String content, String callBack) {
		Bundle extras = new Bundle();
		extras.putString("action", "repostMsg");
		extras.putInt("weibo_type", repostType);
		extras.putInt("share_type", 4);
		extras.putString("id", weibo_id);
		extras.putString("content", content);
		extras.putString("callBack", callBack);
		jumper.onActivityJumpTo("WeiboAuthorizeActivity", extras);
	}

	/**
	 * The second argument carries the message content, which sendSNSMsg passes in, and it is
	 * stored under "content".
	 */
	private void doPreSendSnsMsgBindImp(int repostType, String weibo_id, String callBack) {
		Bundle extras = new Bundle();
		extras.putInt("weibo_type", repostType);
		extras.putString("action", "sendSNSMsg");
		extras.putInt("share_type", 4);
		extras.putString("content", weibo_id);
		extras.putString("callBack", callBack);
		jumper.onActivityJumpTo("WeiboAuthorizeActivity", extras);
	}

	private void doRepostImp(int repostType, String weibo_id, String content, String callBack) {
		// When repostType is 2, no screen opens and the callback is not called.
		if (repostType != 2) {
			Bundle extras = new Bundle();
			extras.putString("action", "repostMsg");
			extras.putInt("weibo_type", repostType);
			extras.putInt("share_type", 5);
			extras.putString("id", weibo_id);
			extras.putString("callBack", callBack);
			extras.putString("share_content", content);
			jumper.onActivityJumpTo("WeiboContentEditActivity", extras);
		}
	}

	private void doSendImp(int repostType, String content, String callBack) {
		if (repostType != 2) {
			Bundle extras = new Bundle();
			extras.putString("action", "sendSNSMsg");
			extras.putInt("weibo_type", repostType);
			extras.putInt("share_type", 6);
			extras.putString("callBack", callBack);
			extras.putString("share_content", content);
			jumper.onActivityJumpTo("WeiboContentEditActivity", extras);
		}

	}

	private boolean isValidName(String weibo) {
		// Only these four exact, case-sensitive names pass. Null fails.
		if ("sina".equals(weibo) || "renren".equals(weibo) || "netease".equals(weibo) || "tencent".equals(weibo)) {
			return true;
		}
		return false;
	}

}
