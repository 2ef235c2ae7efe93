/*
 * Displays the web page named by the launching intent's "url" extra in a WebView below a title
 * bar. initTitleBar hides every title control except the back button and the title, and attaches
 * ServiceIntroductionCloseListener to the back button. initWebView enables JavaScript and zoom,
 * fits the page to the screen width, loads the URL and attaches ServiceIntroWebClient.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;

import java.io.InputStream;

public class ServiceIntroductionActivity extends BaseActivity {

	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private final String logTag = "ServiceIntroductionActivity";
	private Context activityContext;
	String url = "";
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_introduction);

		activityContext = this;

		// getStringExtra returns null when the intent carries no "url" extra, replacing the empty
		// default.
		url = this.getIntent().getStringExtra("url");

		initTitleBar();
		initWebView();
	}

	private void initTitleBar() {
		try {
			ImageButton leftTitleButton = (ImageButton) findViewById(R.id.title_btn_left);
			ImageButton rightTitleButton = (ImageButton) findViewById(R.id.title_btn_right);
			ImageButton previousButton = (ImageButton) findViewById(R.id.title_previous);
			ImageButton nextButton = (ImageButton) findViewById(R.id.title_next);
			TextView titleView = (TextView) findViewById(R.id.title_title);

			leftTitleButton.setVisibility(View.VISIBLE);
			rightTitleButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);

			titleView.setText(getString(R.string.service_introduction_title));

			// The back icon is decoded from a raw resource, and the stream is closed afterward. If
			// this block throws, the close listener is never attached.
			InputStream is = getResources().openRawResource(R.raw.back_button);
			leftTitleButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			leftTitleButton.setOnClickListener(new ServiceIntroductionCloseListener(this));
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void initWebView() {

		// Any exception while configuring or loading is only printed, leaving the WebView with
		// whatever settings were applied before it.
		try {
			webView = (WebView) findViewById(R.id.webView);
			WebSettings webSettings = webView.getSettings();
			// The wide viewport together with overview mode, set below, makes the page open zoomed
			// out to the screen width. The built-in zoom controls work alongside setSupportZoom.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setLoadWithOverviewMode(true);
			// 加载需要显示的网页
			webView.loadUrl(url);
			// 设置Web视图
			webView.setWebViewClient(new ServiceIntroWebClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		// Starts analytics page tracking, which onPause ends with the same name.
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(logTag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(logTag);
	}
}
