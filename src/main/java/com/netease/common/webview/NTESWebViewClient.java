/*
 * Each overridden event first checks the callback field. With no callback, URL loading falls back
 * to the base class, and page-start and error events run only the base behaviour.
 * setWebViewCallback may be called at any time and applies from the next event on.
 */
package com.netease.common.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands page loading to the host's WebViewCallback, and answers the WAP proxy's auth request
 * with the credentials NTESWebView2 stored for it.
 */
public class NTESWebViewClient extends WebViewClient {
	private WebViewCallback callback;

	/**
	 * The context is not kept.
	 */
	public NTESWebViewClient(Context context) {
	}

	public void setWebViewCallback(WebViewCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (callback != null) {
			// The callback's answer replaces the default; true means the WebView does not load the
			// URL itself.
			return callback.shouldOverrideUrl(url);
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (callback != null) {
			callback.onPageStarted();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (callback != null) {
			callback.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		// Stored credentials are used only when the WebView holds a username and password pair for
		// this exact host and realm; otherwise the default handling applies.
		String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
		if (credentials != null && credentials.length == 2) {
			handler.proceed(credentials[0], credentials[1]);
		} else {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}
}
