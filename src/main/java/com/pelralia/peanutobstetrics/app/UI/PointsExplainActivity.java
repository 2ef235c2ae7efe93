/*
 * Shows the page whose URL arrives in the "path" extra in a zoomable WebView, under a title bar
 * that holds only a back button and the points_explain_title string. onCreate reads path first
 * because setupWebView passes it to loadUrl. The back button finishes the activity. onResume and
 * onPause make paired com.umeng.a.g calls with the page name, and onPause reloads the page.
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
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

import java.io.InputStream;

public class PointsExplainActivity extends BaseActivity {
    private Context context;
    private final String pageName = "PointsExplainActivity";
    private WebView webView;
    /**
     * Empty until onCreate replaces it with the "path" extra.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_explain);
        context =this;

        Intent intent = getIntent();
        path = intent.getStringExtra("path");

        setupTitleBar();
        setupWebView();
    }

    private void setupTitleBar() {
        // A missing view or an image decode failure is printed, and the screen opens without a
        // working title bar.
        try {
            ImageButton leftButton = (ImageButton) findViewById(R.id.title_btn_left);
            ImageButton rightButton = (ImageButton) findViewById(R.id.title_btn_right);
            ImageButton previousButton = (ImageButton) findViewById(R.id.title_previous);
            ImageButton nextButton = (ImageButton) findViewById(R.id.title_next);;
            TextView titleView = (TextView) findViewById(R.id.title_title);

            leftButton.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the unused buttons' space, so the title keeps its place.
            rightButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);

            // Unlike the title text, the video screen's title comes from an extra.
            titleView.setText(getString(R.string.points_explain_title));

            //load back button image
            InputStream is1 = this.getResources().openRawResource(R.raw.back_button);
            // The back arrow is decoded from the raw resource back_button before the stream is
            // closed.
            Bitmap bmp1 = BitmapFactory.decodeStream(is1);
            leftButton.setImageBitmap(bmp1);
            is1.close();

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWebView() {
        try {
            webView = (WebView)findViewById(R.id.pointsExplainWebview) ;

            webView.getSettings().setJavaScriptEnabled(true);
            // Pinch zoom works only with both zoom support and the built-in zoom controls enabled.
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);

            // A wide viewport together with overview mode loads the page zoomed out to its full
            // width. SINGLE_COLUMN reflows content to the view width.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);

            // All settings are applied before this load, so the first render already uses them.
            webView.loadUrl(path);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume with the methods swapped: a gets the activity and b gets pageName.
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(pageName);

        // Reloads on every pause. This needs webView to have been assigned by setupWebView.
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.g.b(this);
        com.umeng.a.g.a(pageName);
    }
}
