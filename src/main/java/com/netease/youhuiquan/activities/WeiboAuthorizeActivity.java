/*
 * Binds a weibo account through a web login inside a WebView and reports the result to the caller.
 * onCreate reads weibo_type, share_type, ts and authUrl from the intent. It then loads a token
 * stored for that type, or calls startAuthorize to ask AccountRequest for the login page.
 * AccountRequest results come back through onResult into handleAuthResult. Code 0 carries the page
 * URL to load, and code 2 reports the token exchange. A verifier reaches verifierCode from either
 * onNewIntent (a redirect URI parsed by extractCode) or the page's "Methods" bridge through
 * onGetString, and requestToken then sends it. Success sets result code 100001 and broadcasts
 * "com.netease.youhiuquan.bindweibo".
 */
package com.netease.youhuiquan.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.common.Log.Logger;
import com.netease.common.http.ProxyAddress;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.common.oauth.OAuthConfig;
import com.netease.common.oauth.ResultCallback;
import com.netease.common.oauth.TokenStore;
import com.netease.common.oauth2.AccountRequest;
import com.netease.common.oauth2.TimelineRequest;
import com.netease.common.weibo.response.ErrorResponse;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.JavaScriptInterface;
import com.netease.youhuiquan.document.JavaScriptInterface.HTMLParserListener;
import com.netease.youhuiquan.ui.ToastHelper;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取授权并绑定微博账号
 * 
 * 
 */
public class WeiboAuthorizeActivity extends Activity implements ResultCallback,
		JavaScriptInterface.HTMLParserListener {
	public static final String tag = WeiboAuthorizeActivity.class.getName();
	private String ts = "";
	private String shareContent;
	private WebView webView;
	private WeiboAuthWebViewClient webViewClient = new WeiboAuthWebViewClient(
			this);
	int weiboType;
	private int shareType;
	/**
	 * Counts token retries in handleAuthResult's code-2 branch; at most 5 are made.
	 */
	private int authRetryCount = 0;
	/**
	 * Counts page-fetch retries in the code-0 branch; at most 7 are made.
	 */
	private int tokenRetryCount = 0;
	private String authUrl;
	Handler handler;
	private String verifierCode;

	/**
	 * Indexed by weiboType in onCreate; a type of -1 uses a generic title instead.
	 */
	String weiboNames[] = new String[] { "网易微博", "新浪微博", "人人网", "腾讯微博", "搜狐微博" };

	/**
	 * 标记绑定成功的结果是否已经发给调用方
	 */
	private boolean resultSent = false;

	/**
	 * Type 1 matches "oauth_verifier=" followed by digits, so "...&oauth_verifier=12345" gives
	 * "12345". Type 2 without '&' takes the text after the first '=': "cb?code=abc" gives "abc".
	 * With '&', it takes the value of the item whose key is exactly "code": "cb?s=1&code=xyz"
	 * gives "xyz". If nothing matches, the earlier verifierCode is returned unchanged.
	 */
	private String extractCode(String authUrl, int authType) {
		if (!StringUtils.isEmpty(authUrl)) {
			if (authType == 1) {
				Pattern pattern = Pattern.compile("oauth_verifier=[0-9]+");
				Matcher matcher = pattern.matcher(authUrl);
				if (matcher.find()) {
					String code = matcher.group(0);
					if (!StringUtils.isEmpty(code)) {
						String[] codeArray = code.split("=");
						if (codeArray.length > 1)
							verifierCode = codeArray[1];
					}
				}
			} else if (authType == 2) {
				if (!StringUtils.isEmpty(authUrl) && !authUrl.contains("&")) {
					String[] codeArray = authUrl.split("=");
					if (codeArray.length > 1)
						verifierCode = codeArray[1];
				} else if (!StringUtils.isEmpty(authUrl)
						&& authUrl.contains("&")) {
					String[] codeArray = authUrl.split("&");
					for (String item : codeArray) {
						String[] result = item.split("=");
						if (result.length > 1 && "code".equals(result[0]))
							verifierCode = result[1];
					}
				}
			}
		}
		return verifierCode;
	}

	private void requestAuth(int weiboType) {
		TimelineRequest authRequest = new TimelineRequest();
		authRequest.load(weiboType, OAuthConfig.getInstance()
				.getLotteryNickname(weiboType));
	}

	/**
	 * Requires the weibo_auth layout, which holds status_view and status_message.
	 */
	final void showStatus(String text) {
		View view = findViewById(R.id.status_view);
		view.setVisibility(View.VISIBLE);
		TextView msg = (TextView) view.findViewById(R.id.status_message);
		msg.setText(text);
	}

	final void hideStatus() {
		View view = findViewById(R.id.status_view);
		view.setVisibility(View.GONE);
	}

	private void initWebView() {
		// Cookies are cleared and the session synced before any page loads.
		AppState.getInstance().clearCookies();
		AppState.getInstance().syncSession();
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		// wap 连接时使用代理地址
		if (deviceInfo.isWapConnection()) {
			ProxyAddress proxy = deviceInfo.getApnConfig().getProxy();
			webView.setHttpAuthUsernamePassword(proxy.getHost(),
					"" + proxy.getPort(), "",
					"");
		} else {
			webView.setHttpAuthUsernamePassword("", "",
					"", "");
		}
		// Loads the authUrl from the intent, if any. onCreate may then load another URL over it.
		if (!StringUtils.isEmpty(authUrl)) {
			Logger.info(tag, "open url:  " + authUrl);
			Uri uri = Uri.parse(authUrl);
			webView.loadUrl(uri.toString());
		}
		// The bridge calls back into onGetString, which is how page scripts hand over the
		// verifier.
		webView.addJavascriptInterface(new JavaScriptInterface(weiboType, this), "Methods");
		webView.setWebViewClient(webViewClient);
	}

	public void startAuthorize() {
		// Its reply arrives in onResult. The code-0 branch of handleAuthResult calls this method
		// again after a failure.
		AccountRequest request = new AccountRequest();
			request.fetchById(weiboType);
		request.setListener(this);
		request.setShowErrors(false);
		showStatus("加载授权页面");
	}

	/**
	 * 接口回调时，数据处理
	 * 
	 * @param response
	 */
	public void handleAuthResult(ErrorResponse response) {
		// Code 2 is the token step. On success, resultSent makes sure the toast, result and
		// broadcast happen at most once, but finish is called on every success.
		if (response.getCode() == 2) { // 成功获取accesstoken
			if (response.isSuccess()) {
				if (!resultSent) {
					resultSent = true;
					ToastHelper.show(this, this
							.getString(R.string.bind_success));
					Intent result = new Intent();

					result.putExtra("auth_result", true);
					setResult(100001, result);

					Intent result1 = new Intent();
					result1.setAction("com.netease.youhiuquan.bindweibo");
					result1.putExtra("weibo_type", weiboType);
					result1.putExtra("share_type", shareType);
					result1.putExtra("ts", ts);
					this.sendBroadcast(result1);
				}

				finish();
			} else {
				// Each failure retries requestToken with the same verifierCode. The sixth failure
				// ends with auth_result false and the server description, if any.
				if (authRetryCount < 5) {
					authRetryCount++;
					requestToken();
				} else {
					if (!StringUtils.isEmpty(response.getRetDesc())) {
						ToastHelper.show(this, response.getRetDesc());
					}
					Intent result = new Intent();
					result.putExtra("auth_result", false);
					if (!StringUtils.isEmpty(response.getRetDesc())) {
						result.putExtra("auth_result_desc",
								response.getRetDesc());
					}
					setResult(100001, result);
					finish();
				}
			}

		} else if (response.getCode() == 0) { // 获取認證頁面
			// Code 0 carries the login page URL in getDescription. Any code other than 0 or 2 is
			// ignored.
			if (response.isSuccess()) {
				authUrl = response.getDescription();
				webView.loadUrl(Uri.parse(authUrl).toString());
			} else {
				if (tokenRetryCount < 7) {
					tokenRetryCount++;
					startAuthorize();
				} else {
					if (!StringUtils.isEmpty(response.getRetDesc())) {
						ToastHelper.show(this, response.getRetDesc());
					}
					Intent result = new Intent();
					result.putExtra("auth_result", false);

					if (!StringUtils.isEmpty(response.getRetDesc())) {
						result.putExtra("auth_result_desc",
								response.getRetDesc());
					}
					setResult(100001, result);
					finish();
				}
			}
		}

	}

	@Override
	public void onResult(Object result) {
		handleAuthResult((ErrorResponse) result);
	}

	/**
	 * 获取access token
	 * 
	 * @param clickAuthUrl
	 */
	public void handleTokenUrl(String clickAuthUrl) {
		// Acts only when the input contains '&'. For example,
		// "x?y=1&access_token=t%2B1&expires_in=3600" saves token "t+1" with expires "3600".
		// Missing keys are saved as empty strings. Unlike handleAuthResult, there is no resultSent
		// check.
		String accessToken = "";
		String expires = "";
		if (!StringUtils.isEmpty(clickAuthUrl) && clickAuthUrl.contains("&")) {
			String[] codeArray = clickAuthUrl.split("&");
			for (String item : codeArray) {
				String[] result = item.split("=");
				if (result.length > 1 && "access_token".equals(result[0])) {
					accessToken = result[1];
					try {
						accessToken = URLDecoder.decode(accessToken,
								"UTF-8");
					} catch (Exception e) {
					}
				} else if (result.length > 1 && "expires_in".equals(result[0])) {
					expires = result[1];
				}
			}
			TokenStore.getInstance().saveAccessToken(accessToken, expires);
			ToastHelper.show(this, this.getString(R.string.bind_success));
			Intent result1 = new Intent();
			result1.putExtra("auth_result", true);
			setResult(100001, result1);

			Intent result = new Intent();
			result.setAction("com.netease.youhiuquan.bindweibo");
			result.putExtra("weibo_type", weiboType);
			result.putExtra("share_type", shareType);
			result.putExtra("ts", ts);
			this.sendBroadcast(result);
			finish();
		}
	}

	public void requestToken() {
		AccountRequest request = new AccountRequest();
		// Sends whatever verifierCode holds when it is called, which may be null if no code was
		// extracted.
		request.fetchByToken(weiboType, verifierCode);

		request.setShowErrors(false);
		request.setListener(this);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weibo_auth);
		// -1 stands for an absent extra. In onCreate, -1 selects the generic title and types 0 to
		// 4 index weiboNames.
		weiboType = getIntent().getIntExtra("weibo_type", -1);
		shareType = getIntent().getIntExtra("share_type", -1);
		shareContent = getIntent().getStringExtra("share_content");
		ts = getIntent().getStringExtra("ts");
		authUrl = getIntent().getStringExtra("authUrl");

		initWebView();
		String text = "绑定";
		text += ((weiboType == -1) ? "微博" : weiboNames[weiboType]);

		setTitle(text);

		// Replaces the intent's authUrl with the stored access token for this type. A non-empty
		// value is loaded as a page; an empty one starts a new authorize request.
		authUrl = TokenStore.getInstance().getAccessToken(weiboType);
		if (!StringUtils.isEmpty(authUrl)) {

			webView.loadUrl(authUrl);
			showStatus("跳转到登录页面");
		} else {
			startAuthorize();
		}
		handler = new WeiboAuthHandler(this);

	}

	@Override
	protected void onDestroy() {
		// Resets type 1's token before the login checks below, each of which fires only for the
		// type this screen was opened with.
		TokenStore.getInstance().loadToken(1).reset();

		super.onDestroy();
		if (TokenStore.getInstance().isLoggedIn(1)
				&& weiboType == 1) {
			requestAuth(1);
		}
		if (TokenStore.getInstance().isLoggedIn(0)
				&& weiboType == 0) {
			requestAuth(0);
		}
		if (TokenStore.getInstance().isLoggedIn(3)
				&& weiboType == 3) {
			requestAuth(3);
		}
	}

	@Override
	public void onGetString(String result) {
		this.verifierCode = result;
		// Posting defers WeiboAuthPostTask to the message queue of the thread that calls this
		// method.
		new Handler().post(new WeiboAuthPostTask(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Because extractCode returns the field, a verifier kept from an earlier call also passes
		// this check.
		if (intent.getData() != null
				&& !StringUtils.isEmpty(extractCode(intent.getData()
						.toString(), TokenStore.getInstance().getAuthType(
						weiboType)))) {
			showStatus("正在认证");
			requestToken();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with disablePlatformNotifications in onStop.
		WebView.enablePlatformNotifications();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WebView.disablePlatformNotifications();
	}
}
