package com.netease.youhuiquan.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.netease.common.jsi.JavascriptInterface;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.common.webview.NTESWebView2;
import com.netease.common.webview.WebViewCallback;
import com.netease.youhuiquan.api.RequestParams;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiConfig;
import com.netease.youhuiquan.jsi.YHNativeTools;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class TabHtml5GameActivity extends Activity implements View.OnClickListener, WebViewCallback{
	private WeiboBroadcastReceiver bridgeHelper;
	private String loginParams = "";
	NTESWebView2 webView = null;
	private Html5CityChangeReceiver statsHelper = null;
	ProgressBar progressBar = null;
	String cityCode = "";
	/**
	 * Pixel width of the display, set in onCreate; every URL this class loads carries it as
	 * "width".
	 */
	int screenWidth = 0;
	boolean isLoading = false;
	String pendingUrl = null;
	FrameLayout rootLayout;
	String redirectUrl = "";

	/**
	 * Also refreshes cityCode as a side effect. For example, with screenWidth 720 the result is
	 * activityListPath +
	 * "?apiVersion=3.0.1&ver=<VERSION>&mobileType=android&width=720&cityId=<city>&deviceId=<id>",
	 * and the values are not URL-encoded.
	 */
	final String buildUrl() {
		cityCode = AppState.getInstance().getUserInfo().getCityCode();
		String url = RequestParams.activityListPath +
				"?" + "apiVersion=" + "3.0.1"
				+ "&ver=" + YouhuiConfig.VERSION
				+ "&mobileType=android&width=" + screenWidth
				+ "&cityId=" + cityCode
				+ "&deviceId=" + DeviceInfo.getInstance().getUniqueId();

		return url;
	}

	YHNativeTools nativeTools;

	Bundle savedState;

	/**
	 * Does nothing unless both nativeTools and savedState are non-null.
	 */
	final void bindTools() {
		if(nativeTools!=null && savedState!=null) {
			nativeTools.onBindingComplete(savedState);
		}
	}

	@Override
	public void onPageStarted() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, final String failingUrl) {
		progressBar.setVisibility(View.GONE);
		String furl = failingUrl;
		if(furl.indexOf("width") < 0){
			if(furl.indexOf("?") > 0)
				furl += "&width=" + screenWidth;
			else
				furl += "?width=" + screenWidth;
		}
		try{
			// The one-argument URLEncoder.encode uses the platform default charset, so fail.html
			// receives the whole failing URL as a single "url" parameter.
			webView.loadUrl("file:///android_asset/fail.html?"
					+ "url=" + URLEncoder.encode(furl) + "&width=" + screenWidth);
		}
		catch(OutOfMemoryError e){
			// If building the long URL runs out of memory, the fail page is loaded with only the
			// width.
			webView.loadUrl("file:///android_asset/fail.html?width=" + screenWidth);
			System.gc();
			System.gc();
			e.printStackTrace();
		}
		Intent it = new Intent();
		it.setAction("com.netease.youhui.intent.action.show_bottom_bar");
		sendBroadcast(it);
	}

	@Override
	public boolean shouldOverrideUrl(final String url) {
		if(url.startsWith("local://login")){
			try {
				loginParams= URLDecoder.decode(url.substring("local://login?".length()));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			AppState.getInstance().getUserInfo().logout();
			Intent it = new Intent();
			it.setClass(this, SubTabURSActivity.class);
			startActivity(it);
			return true;
		}

		// Every other link is loaded by hand in this same view, so the method returns true to stop
		// the WebView from loading it again.
		progressBar.setVisibility(View.VISIBLE);

		if(url.indexOf("width")<0){
			if(url.indexOf("?")>0)
				webView.loadUrl(url + "&width=" + screenWidth);
			else
				webView.loadUrl(url + "?width=" + screenWidth);
		}
		else
			webView.loadUrl(url);
		return true;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On the down event, loads the static YHNativeTools.lastBackUrl if it is non-empty;
		// otherwise it broadcasts EXIT. Both events are consumed.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(event.getAction() == KeyEvent.ACTION_DOWN)
				if(!StringUtils.isEmpty(YHNativeTools.lastBackUrl))
					webView.loadUrl(YHNativeTools.lastBackUrl);
				else
					sendBroadcast(new Intent("com.netease.youhui.intent.action.EXIT"));
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setTitle("白吃白喝");

    	bridgeHelper = new WeiboBroadcastReceiver(this);
    	bridgeHelper.register();
    	statsHelper = new Html5CityChangeReceiver(this);
    	statsHelper.register();

		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT
						)
				);

		progressBar = new ProgressBar(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				);
		lp.gravity = Gravity.CENTER;

		// Read before buildUrl and before any load, because every width parameter uses this value.
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		webView = new NTESWebView2(this);
		rootLayout.addView(webView);
        // Added after the WebView so that the FrameLayout draws the spinner above the page,
        // centred by lp.
        rootLayout.addView(progressBar, lp);

		setContentView(rootLayout);
		
		webView.setBackgroundColor(0x0);
		webView.setCustomZoomSwitch(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOnFocusChangeListener(new WebViewScaleFocusListener(this));
		webView.getNTESWebViewClient().setWebViewCallback(this);
		
        // A static field, so the last activity to run this line replaces the view held by
        // JavascriptInterface.
        JavascriptInterface.webView = webView;

		nativeTools = new YHNativeTools(this);
		nativeTools.setmJsActivityJumper(new WeiboActivityJumper(this, this));

		// Registered before the first loadUrl so that page scripts can reach the object as
		// "NativeTools" from the start.
		webView.addJavascriptInterface(nativeTools, "NativeTools");
		webView.loadUrl(buildUrl());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Both receivers are unregistered only if onCreate got far enough to create them.
		if(statsHelper != null) {
			statsHelper.unregister();
		}
    	if(bridgeHelper != null){
    		bridgeHelper.unregister();
    	}
	}

    @Override
    public void onResume() {
        super.onResume();
    }
	
}
