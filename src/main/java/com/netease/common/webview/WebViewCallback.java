package com.netease.common.webview;

import android.webkit.WebView;

/**
 * 由外层的实现处理此回调里面对加载过程的控制。
 *
 */

public interface WebViewCallback {


	/**
	 * webview 调用了链接后，可通过此回调判断外层是否需要自行处理。
	 */
	public boolean 	shouldOverrideUrl(String url);
	
	/**
	 * webview 加载页面，开始时，可通过此回调，给外层一个notify
	 */
	public void onPageStarted();
	
	/**
	 * webview 加载页面，错误时，可通过此回调，给外层一个notify
	 */
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl);
}
