/*
 * Watches page loads in WeiboAuthorizeActivity's authorization WebView to catch the OAuth
 * callback. onPageStarted chooses a path using TokenStore's auth type and the activity's
 * weiboType. It either forwards the callback as a BROWSABLE intent with the app's own action,
 * passes the URL fragment to handleTokenUrl, injects a script that sends the page HTML to
 * window.Methods.getHTML, or falls back to the default. onPageFinished hides the loading status,
 * and onReceivedError retries each failing URL once.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.common.util.StringUtils;
import com.netease.common.oauth.TokenStore;

import java.util.HashMap;

public class WeiboAuthWebViewClient extends WebViewClient {
    final WeiboAuthorizeActivity activity;
    /**
     * Holds each URL that has already failed, mapped to TRUE; only the keys are checked.
     */
    private HashMap visitedUrls = new HashMap();

    public WeiboAuthWebViewClient(WeiboAuthorizeActivity activity) {
        this.activity = activity;
        this.visitedUrls.clear();
    }

    public void onPageFinished(WebView view, String url) {
        activity.hideStatus();
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!StringUtils.isEmpty(url)
                && TokenStore.getInstance().getAuthType(activity.weiboType) == 2
                && url.contains("code=")) {
            // Keeps everything from "code=" onward. For example, "…/cb?x=1&code=abc" yields
            // "code=abc", which becomes the query of the forwarded callback URI.
            String code = url.substring(url
                    .indexOf("code="));
            Intent intent = new Intent();
            intent.setAction("com.netease.youhuiquan");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse("oauth://WeiboAuthorizeActivity" + "?"
                    + code));
            activity.startActivity(intent);
        } else if (!StringUtils.isEmpty(url)
                && TokenStore.getInstance().getAuthType(activity.weiboType) == 1
                && (url.startsWith("oauth://WeiboAuthorizeActivity") || url
                        .startsWith("http://graph.renren.com/oauth/login_success.html"))) {
            if (activity.weiboType == 1
                    || activity.weiboType == 3) {
                Intent intent = new Intent();
                intent.setAction("com.netease.youhuiquan");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } else if (activity.weiboType == 2) {
                // Takes the text after the first '#', so "…#access_token=t&expires_in=60" yields
                // "access_token=t&expires_in=60". With no '#', indexOf returns -1 and the whole
                // URL is passed.
                String verifyCode = url.substring(url.indexOf("#") + 1,
                        url.length());
                activity.handleTokenUrl(verifyCode);
            }
        } else if (activity.weiboType == 0) {
                // For weiboType 0, this runs only when neither auth-type branch matched, and it
                // injects the script on every page start.
                view.loadUrl("javascript:window.Methods.getHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Each failing URL is reloaded at most once per client instance, and a second failure of
        // the same URL is left alone, so errors cannot loop.
        if (!visitedUrls.containsKey(failingUrl)) {
            visitedUrls.put(failingUrl, Boolean.TRUE);
            view.loadUrl(failingUrl);
        }
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
            String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

}
