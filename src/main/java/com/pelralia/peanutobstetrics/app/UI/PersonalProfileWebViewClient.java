package com.pelralia.peanutobstetrics.app.UI;

import android.webkit.WebViewClient;

/**
 * Installed on the profile page's WebView so links open inside it, not in an external browser.
 */
class PersonalProfileWebViewClient extends WebViewClient {
	final PersonalProfileActivity activity;

	PersonalProfileWebViewClient(PersonalProfileActivity activity) {
		this.activity = activity;
	}
}
