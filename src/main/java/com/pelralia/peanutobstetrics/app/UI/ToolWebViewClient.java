package com.pelralia.peanutobstetrics.app.UI;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links followed on the tool page inside the page's own WebView.
 */
class ToolWebViewClient extends WebViewClient {

    final ToolActivity activity;

    ToolWebViewClient(ToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
