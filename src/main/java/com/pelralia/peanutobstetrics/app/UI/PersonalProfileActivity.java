/*
 * Shows a web page in a WebView under a title bar with only a back button, using the address
 * passed in the "url" intent extra. onCreate builds the title bar and then the web view. Pause and
 * resume report Umeng page-end and page-start events under one tag, and every pause reloads the
 * page.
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

import java.io.InputStream;

public class PersonalProfileActivity extends BaseActivity {
    private final String tag = "PersonalProfileActivity";
    private Context context;
    WebView webView;
    ImageButton leftButton, rightButton, previousButton, nextButton;
    TextView titleView;
    /**
     * Set from the intent in onCreate and can be null when the "url" extra is missing.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        context = this;
        Intent intent = this.getIntent();
        url = intent.getStringExtra("url");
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
            titleView.setText(getString(R.string.personal_profile_title));

            // The back icon is decoded from a raw resource and its stream closed. An exception
            // anywhere in this method is printed and stops the rest of the setup.
            InputStream inputStream = context.getResources().openRawResource(R.raw.back_button);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            leftButton.setImageBitmap(bitmap);
            inputStream.close();
            // The close action lives in a separate listener class that receives this activity.
            leftButton.setOnClickListener(new PersonalProfileCloseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        try {
            webView = (WebView) findViewById(R.id.webView);

            // JavaScript is enabled. Wide viewport with overview mode opens wide pages zoomed out
            // to the screen width, and single-column layout with zoom controls keeps text
            // readable.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.loadUrl(url);

            // The web view client is constructed with this activity so it can act on it during
            // navigation.
            webView.setWebViewClient(new PersonalProfileWebViewClient(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(tag);
        // Because this runs on each pause, the page starts loading again whenever the screen
        // leaves the foreground.
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(tag);
    }
}
