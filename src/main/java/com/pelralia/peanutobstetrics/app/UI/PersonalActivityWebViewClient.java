package com.pelralia.peanutobstetrics.app.UI;

import android.webkit.WebViewClient;

/**
 * Installed on the activity page's WebView so links open inside it, not in an external browser.
 */
class PersonalActivityWebViewClient extends WebViewClient {
	final PersonalActivityActivity activity;

	PersonalActivityWebViewClient(PersonalActivityActivity activity) {
		this.activity = activity;
	}
}
