package com.pelralia.peanutobstetrics.app.UI;

import android.webkit.WebViewClient;

/**
 * Installed on the help page's WebView so links open inside it, not in an external browser.
 */
class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}
}
