/*
 * Shows the page whose address arrives in the "url" intent extra inside a WebView, under a title
 * bar whose back button closes the screen. JavaScript and zoom controls are enabled, and the page
 * is laid out on a wide viewport scaled to fit the screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

public class DoctorAdviceActivity extends Activity {
	private final String tag = "DoctorAdviceActivity";
	private Context context;
	WebView webView;
	String url = "";
	ImageButton previousButton;
	ImageButton nextButton;
	ImageButton rightButton;
	ImageButton leftButton;
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_advice);

		context = this;

		Intent intent = getIntent();
		// May be null when no extra was passed; it is loaded as given, without checks.
		url = intent.getStringExtra("url");

		initTitleBar();
		initWebView();
	}

	/**
	 * initialize title bar
	 */
	private void initTitleBar() {
		// Any failure is printed, and the rest of the title setup is skipped.
		try {
			// left button and text
			leftButton = (ImageButton) findViewById(R.id.title_btn_left);
			rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			previousButton = (ImageButton) findViewById(R.id.title_previous);
			nextButton = (ImageButton) findViewById(R.id.title_next);
			titleText = (TextView) findViewById(R.id.title_title);

			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);

			titleText.setText(getString(R.string.doctor_advice_title));
			AppUtils.displayDrawableImage(leftButton, R.drawable.back_button, false);
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Hides the soft keyboard, if shown, before closing.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

					DoctorAdviceActivity.this.finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initialize web view
	 */
	private void initWebView() {
		try{
			webView = (WebView) findViewById(R.id.webView);

			//设置webView属性
			webView.getSettings().setJavaScriptEnabled(true);
			//设置可以支持缩放
			webView.getSettings().setSupportZoom(true);
			//设置出现缩放工具
			webView.getSettings().setBuiltInZoomControls(true);
			//自适应屏幕
			webView.getSettings().setUseWideViewPort(true);
			// With a wide viewport and overview mode, the page is laid out at its own width and
			// zoomed out to fit the screen; the single-column algorithm moves content into one
			// column.
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setLoadWithOverviewMode(true);
			
			webView.loadUrl(url);
			// Setting a WebViewClient keeps links tapped in the page loading inside this WebView
			// rather than handing them to another app.
			webView.setWebViewClient(new WebViewClient());
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
		// Reloads the current page each time the screen is paused, after the analytics calls.
		webView.reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);
	}
}
