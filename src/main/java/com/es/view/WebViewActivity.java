package com.es.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A page in a web view, loaded by WebRedirectListener.
 */
public class WebViewActivity extends Activity {
    String url;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
    }
}
