package com.pelralia.peanutobstetrics.app.UI;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the alert page's WebView and allows sharing once a page has finished loading.
 */
class WebPageClient extends WebViewClient {
	final ApplistAlertActivity activity;

	WebPageClient(ApplistAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.shareReady = true;
	}
}
