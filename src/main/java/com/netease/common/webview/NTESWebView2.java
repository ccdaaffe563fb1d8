/*
 * Builds a WebView set up for the app's pages: JavaScript, DOM storage and file access on,
 * built-in zoom off, NTESWebViewClient for navigation and JsDialogChromeClient for alert and
 * confirm. It acts as its own download listener and hands http and https downloads to an external
 * viewer while canDownload is set. It can also block multi-touch gestures when customZoomSwitch is
 * off.
 */
package com.netease.common.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.common.http.ProxyAddress;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;

public class NTESWebView2 extends WebView implements DownloadListener {
	NTESWebViewClient webViewClient;
	private Context context;
	
	public NTESWebView2(Context context) {
		super(context);
		
		this.context = context;
		init();
	}

	/**
	 * 浏览器初始化
	 */
	private void init() {
		// A failure here is ignored so construction still reaches configureSettings.
		try {
			WebView.enablePlatformNotifications();
		} catch (Exception e) {
		}
		configureSettings();
	}

	/**
	 * 浏览器设置
	 */
	private void configureSettings() {
		// One try block covers all the setters, so an exception from one skips every setter after
		// it.
		WebSettings ws = getSettings();
		try {
			ws.setAllowFileAccess(true);
			ws.setJavaScriptEnabled(true);
			ws.setSupportZoom(false);
			ws.setBuiltInZoomControls(false);

			ws.setUseWideViewPort(true);
			ws.setLightTouchEnabled(true);

			ws.setSavePassword(true);
			ws.setDomStorageEnabled(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(DeviceInfo.getInstance().getSdkVersion());
		} catch (Exception e) {
		}
		
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		
		// On a WAP connection the proxy host and port key the stored HTTP auth entry, with empty
		// credentials; otherwise the entry has an empty host and realm.
		if (deviceInfo.isWapConnection()) {
            ProxyAddress address = deviceInfo.getApnConfig().getProxyAddress();
            setHttpAuthUsernamePassword(address.getHost(), "" + address.getPort(), "", "");                
        } else {   
            setHttpAuthUsernamePassword("", "", "", "");
        }

		// Kept in a field so getNTESWebViewClient can hand it out.
		this.webViewClient = new NTESWebViewClient(context);
		this.setWebViewClient(this.webViewClient);
		
		setWebChromeClient(new JsDialogChromeClient(context));
		this.setDownloadListener(this);
	}

	
	
	public NTESWebViewClient getNTESWebViewClient() {
		return this.webViewClient;
	}
	
	private boolean customZoomSwitch = true;

	protected boolean canDownload = true;

	String pendingUrl = null;
	String currentUrl = null;

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Only non-empty http or https URLs leave the app, as an ACTION_VIEW intent; other
		// schemes, and any download while canDownload is false, are dropped.
		if (!StringUtils.isEmpty(url)) {
			if (this.canDownload) {
				if (getContext() != null) {
					Uri uri = Uri.parse(url);
					String scheme = uri.getScheme();
					if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						getContext().startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// When off, events with two or more pointers are swallowed unless they are UP or CANCEL,
		// which blocks pinch zoom; single-pointer input always reaches WebView.
		if (!customZoomSwitch) {
			if (evt.getAction() == MotionEvent.ACTION_CANCEL || evt.getAction() == MotionEvent.ACTION_UP
					|| evt.getPointerCount() <= 1) {
				return super.onTouchEvent(evt);
			}
			else {
				return false;
			}
		}
		return super.onTouchEvent(evt);
	}

	public void setCanDownload(boolean canDownload) {
		this.canDownload = canDownload;
		
	}
	
	public void setCustomZoomSwitch(boolean customZoomSwitch) {
		this.customZoomSwitch = customZoomSwitch;
	}	
}
