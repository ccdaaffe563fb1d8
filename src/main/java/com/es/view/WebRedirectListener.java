/*
 * When the data request answers, loads the activity's url into its WebView if the url is
 * non-empty; otherwise it closes the activity.
 */
package com.es.view;

import android.text.TextUtils;

import com.es.controller.ExchangeDataRequestListener;

import java.util.List;

class WebRedirectListener implements ExchangeDataRequestListener {
    final WebViewActivity host;
    WebRedirectListener(WebViewActivity browser) { host = browser; }

    @Override
    public void dataReceived(int i, List list) {
        if (list == null) host.finish();
        if (!TextUtils.isEmpty(host.url)) {
            host.webView.loadUrl(host.url);
        } else {
            host.finish();
        }
    }
}
