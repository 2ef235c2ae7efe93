package com.pelralia.peanutobstetrics.app.UI;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links followed on the article page inside the page's own WebView.
 */
class TodaySuggestionWebViewClient extends WebViewClient {

    final TodaySuggestionActivity activity;

    TodaySuggestionWebViewClient(TodaySuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
