/*
 * Shows a help page from the helpUrl intent extra inside a WebView, under a title bar that has
 * only a back button. The WebView runs with JavaScript, zoom support and built-in zoom controls, a
 * wide viewport and overview mode. HelpWebViewClient is attached as the WebView's client. The page
 * is reloaded every time the screen pauses.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

import java.io.InputStream;

/**
 * 使用帮助页面
 *
 */
public class HelpActivity extends BaseActivity {

	ImageButton titleLeftButton;
	ImageButton titleRightButton;
	ImageButton titlePreviousButton;
	ImageButton titleNextButton;
	TextView titleText;

	WebView webView;

	private Context context;
	String helpUrl = "";
	private final String tag = "HelpActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		context = this;
		Intent intent1 = getIntent();
		// Null when the extra is missing; the value goes to loadUrl unchanged.
		helpUrl = intent1.getStringExtra("helpUrl");
		initTitleBar();
		initWebView();
	}

	private void initTitleBar() {
		try {
			titleLeftButton = (ImageButton) findViewById(R.id.title_btn_left);
			titleRightButton = (ImageButton) findViewById(R.id.title_btn_right);
			titlePreviousButton = (ImageButton) findViewById(R.id.title_previous);
			titleNextButton = (ImageButton) findViewById(R.id.title_next);
			titleText = (TextView) findViewById(R.id.title_title);
			titleLeftButton.setVisibility(View.VISIBLE);
			titleRightButton.setVisibility(View.INVISIBLE);
			titlePreviousButton.setVisibility(View.INVISIBLE);
			titleNextButton.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.help_title));
			InputStream is1 = getResources().openRawResource(R.raw.back_button);
			titleLeftButton.setImageBitmap(BitmapFactory.decodeStream(is1));
			is1.close();

			titleLeftButton.setOnClickListener(new HelpBackClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWebView() {
		// An exception is printed and skips the remaining steps, including setting the WebView
		// client.
		try {
			webView = (WebView) findViewById(R.id.helpWebView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// A wide viewport together with overview mode opens the page zoomed out to its full
			// width.
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setLoadWithOverviewMode(true);

			webView.loadUrl(helpUrl);
			webView.setWebViewClient(new HelpWebViewClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
		com.umeng.a.g.b(tag);
		// Reloads on every pause, so the page is fetched again before the user comes back.
		webView.reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
		com.umeng.a.g.a(tag);
	}
}
