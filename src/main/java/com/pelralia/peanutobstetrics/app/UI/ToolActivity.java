/*
 * Opens a web page whose URL and title arrive as intent extras, in a zoomable, JavaScript-enabled
 * WebView. The title bar shows only the title and a back button that finishes the screen. onPause
 * and onResume pass the lifecycle on to the WebView.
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

import com.umeng.a.g;
import com.pelralia.peanutobstetrics.app.R;

import java.io.InputStream;

public class ToolActivity extends BaseActivity {
	
	private final String TAG ="ToolActivity";
	private Context context;
	TextView titleView;
	ImageButton rightButton, previousButton, nextButton, leftButton;
	private WebView webView;
	/**
	 * The "" defaults are replaced by the extras in onCreate and become null if the intent lacks
	 * them.
	 */
	private String url = "", title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool);
		context = ToolActivity.this;

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		
		initTitleBar();
		
		initWebView();
	}
	
	private void initTitleBar() {
		try {
			leftButton = (ImageButton) findViewById(R.id.title_btn_left);
			rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			previousButton = (ImageButton) findViewById(R.id.title_previous);
			nextButton = (ImageButton) findViewById(R.id.title_next);
			titleView = (TextView) findViewById(R.id.title_title);
			
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);
			
			titleView.setText(title);
			// If decoding throws, close() and the click listener are skipped, and the catch below
			// leaves the back button without a handler.
			InputStream is = getResources().openRawResource(R.raw.back_button);
			leftButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
			leftButton.setOnClickListener(new ToolFinishClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWebView() {
		try {
			webView = (WebView) findViewById(R.id.toolWebView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);//支持缩放
			webView.getSettings().setBuiltInZoomControls(true);
			// With a wide viewport and overview mode, the page is laid out at its own width and
			// first shown zoomed out to fit the screen.
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.loadUrl(url);
			webView.setWebViewClient(new ToolWebViewClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		g.a(this);
		g.b(TAG);
		// webView stays null if initWebView failed before assigning it.
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
		g.b(this);
		//进入页面时间记录
		g.a(TAG);
	}
}
