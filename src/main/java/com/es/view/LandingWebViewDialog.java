package com.es.view;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an item's landing page.
 */
public class LandingWebViewDialog extends Dialog {

    public LandingWebViewDialog(Context context, String url) {
        super(context, android.R.style.Theme_NoTitleBar);
        WebView webView = new WebView(context);
        // Links open inside the dialog rather than in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        setContentView(webView);
    }
}
