package com.pelralia.peanutobstetrics.app.UI;

import android.webkit.WebViewClient;

/**
 * Installed on the service introduction WebView so links open inside it, not in an external browser.
 */
class ServiceIntroWebClient extends WebViewClient {
	final ServiceIntroductionActivity activity;

	ServiceIntroWebClient(ServiceIntroductionActivity activity) {
		this.activity = activity;
	}
}
