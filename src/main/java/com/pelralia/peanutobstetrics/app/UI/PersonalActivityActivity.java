/*
 * Shows a web page in a WebView under a title bar whose only active control is a back button,
 * taking the address from the "url" extra of the starting intent. onCreate first writes the
 * application's push token into preferences, then builds the title bar and then the web view.
 * Pause and resume send paired Umeng page-end and page-start events under one tag. Every pause
 * also reloads the page.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

public class PersonalActivityActivity extends BaseActivity {
    private final String tag = "PersonalActivityActivity";
    private Context context;
    WebView webView;
    ImageButton leftButton, rightButton, previousButton, nextButton;
    TextView titleView;
    /**
     * Replaced in onCreate by the "url" extra. getStringExtra returns null when that extra is
     * absent, so this can be null afterwards.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_activity);
        context = this;
        Intent intent = this.getIntent();
        url = intent.getStringExtra("url");
        // Store the current activity red point id
        MyApplication myApplication = (MyApplication) getApplication();
        // The value written under this key is the push token held by the application object, and
        // it overwrites any earlier value each time this screen is created.
        SharedPrefsHelper.saveString(context, "Applist_ActivityRedPointId", myApplication.getPushToken());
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
            titleView.setText(getString(R.string.personal_activity_title));

            // The back icon is decoded from a raw resource stream that is closed right after
            // decoding. Any exception in this method is only printed, which leaves the title bar
            // set up only as far as the failing step.
            InputStream inputStream = context.getResources().openRawResource(R.raw.back_button);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            leftButton.setImageBitmap(bitmap);
            inputStream.close();
            // Closing the screen goes through a separate listener class that is given this
            // activity.
            leftButton.setOnClickListener(new PersonalActivityCloseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        try {
            webView = (WebView) findViewById(R.id.webView);
            // JavaScript is turned on for the loaded page. Wide viewport together with overview
            // mode makes a wide page open zoomed out to fit the screen width, with zoom controls
            // available.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.loadUrl(url);
            // The client object is built with this activity, so page navigation callbacks can
            // reach it.
            webView.setWebViewClient(new PersonalActivityWebViewClient(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(tag);
        // This runs on every pause, so the current page begins loading again each time the screen
        // goes to the background.
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(tag);
    }
}
