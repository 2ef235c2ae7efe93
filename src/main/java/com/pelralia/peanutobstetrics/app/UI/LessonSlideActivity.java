/*
 * Shows a lesson handout page in a WebView. onCreate reads the url extra, init sets up the title
 * bar with only a back button and the slide title, and initRun configures the WebView and loads
 * that url. The back button is handled by LessonSlideCloseListener and page events by
 * LessonSlideWebViewClient.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

import java.io.InputStream;

public class LessonSlideActivity extends BaseActivity {

        final private String logTag = "LessonSlideActivity";
        WebView webView;
        String url = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_lesson_slide);


                // Read before initRun loads it; it becomes null if the launching Intent has no url
                // extra.
                url = getIntent().getStringExtra("url");

                init();
                initRun();
        }

        private void init(){
                try{
                        ImageButton btnLeft = (ImageButton) findViewById(R.id.title_btn_left);
                        ImageButton btnRight = (ImageButton) findViewById(R.id.title_btn_right);
                        ImageButton btnPrevious = (ImageButton) findViewById(R.id.title_previous);
                        ImageButton btnNext = (ImageButton) findViewById(R.id.title_next);
                        TextView titleInfo = (TextView) findViewById(R.id.title_title);

                        btnLeft.setVisibility(View.VISIBLE);
                        btnRight.setVisibility(View.INVISIBLE);
                        btnPrevious.setVisibility(View.INVISIBLE);
                        btnNext.setVisibility(View.INVISIBLE);
                        titleInfo.setVisibility(View.VISIBLE);
                        titleInfo.setText(getString(R.string.slide_title));

                        // The back icon is decoded from a raw resource stream that is closed
                        // afterwards. An exception anywhere in init is printed and skips every
                        // step after it, including the back listener.
                        InputStream iB = getResources().openRawResource(
                                R.raw.back_button);
                        btnLeft.setImageBitmap(BitmapFactory.decodeStream(iB));
                        iB.close();

                        btnLeft.setOnClickListener(new LessonSlideCloseListener(this));

                } catch (Exception e){
                        e.printStackTrace();
                }
        }

        private void initRun(){
                try{
                        webView = (WebView) findViewById(R.id.webView);

                        // JavaScript and zoom controls are on, and the wide viewport together with
                        // overview mode opens the page zoomed out to the screen width.
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setSupportZoom(true);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setUseWideViewPort(true);
                        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.loadUrl(url);

                        // Page events from this WebView go to LessonSlideWebViewClient, which is
                        // given this activity.
                        webView.setWebViewClient(new LessonSlideWebViewClient(this));
                } catch (Exception e){
                        e.printStackTrace();
                }
        }


        @Override
        protected void onResume() {
                super.onResume();
                com.umeng.a.g.b(context);
                com.umeng.a.g.a("LessonSlideActivity");
        }

        @Override
        protected void onPause() {
                super.onPause();

                com.umeng.a.g.a(context);
                com.umeng.a.g.b("LessonSlideActivity");
        }

}
