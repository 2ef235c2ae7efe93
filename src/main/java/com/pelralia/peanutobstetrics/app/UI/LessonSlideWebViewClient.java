package com.pelralia.peanutobstetrics.app.UI;

import android.webkit.WebViewClient;

/**
 * Installed on the handout page's WebView so links open inside it, not in an external browser.
 */
class LessonSlideWebViewClient extends WebViewClient {
	final LessonSlideActivity activity;

	LessonSlideWebViewClient(LessonSlideActivity activity) {
		this.activity = activity;
	}
}
