/*
 * Shows a web page, given by the launching Intent, in a WebView under a title bar. onCreate reads
 * the "videoTitle" extra and then calls setupTitleBar, which shows only a back button and the
 * title, and setupWebView, which loads the "lesson_video_url" extra with JavaScript enabled. Both
 * the back button and the hardware back key finish the activity. onResume and onPause make paired
 * com.umeng.a.g calls, and onPause reloads the page.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

import java.io.InputStream;

public class PlayVideoByYoukuActivity extends BaseActivity {
    /**
     * Page name passed to com.umeng.a.g in onResume and onPause.
     */
    private final String tag = "PlayVideoByYoukuActivity";
    private String videoTitle = "";
    ImageButton leftButton;
    ImageButton rightButton;
    ImageButton previousButton;
    ImageButton nextButton;
    TextView titleView;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_by_youku);


        Intent intent = getIntent();
        // Must be read before setupTitleBar, which copies it into the title view; it is null if
        // the extra is absent.
        videoTitle = intent.getStringExtra("videoTitle");
        setupTitleBar();
        setupWebView();
    }

    private void setupTitleBar() {
        // Any failure while finding views or decoding the image is caught and printed, so the
        // activity still opens.
        try {
            leftButton = (ImageButton) findViewById(R.id.title_btn_left);
            rightButton = (ImageButton) findViewById(R.id.title_btn_right);
            previousButton = (ImageButton) findViewById(R.id.title_previous);
            nextButton = (ImageButton) findViewById(R.id.title_next);;
            titleView = (TextView) findViewById(R.id.title_title);

            leftButton.setVisibility(View.VISIBLE);
            // The three hidden buttons use INVISIBLE, not GONE, so they keep their layout space
            // and the title stays where it is.
            rightButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);

            titleView.setText(videoTitle);

            //load back button image
            InputStream is1 = this.getResources().openRawResource(R.raw.back_button);
            // The back arrow comes from the raw resource back_button and is decoded into a Bitmap
            // before the stream is closed.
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
            webView = (WebView)findViewById(R.id.lessonVideoWebView) ;
            // Set before loadUrl so the page's scripts can run on its first load.
            webView.getSettings().setJavaScriptEnabled(true);

            Intent it = getIntent();
            String lesson_video_url = it.getStringExtra("lesson_video_url");
            webView.loadUrl(lesson_video_url);

            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Finishing does not consume the key: super still handles the event and its result is
            // returned.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the block above throws.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same two methods as onPause with the arguments swapped: b gets the activity here and a
        // gets the tag.
        com.umeng.a.g.b(this);
        com.umeng.a.g.a(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(tag);

        // The page reloads on every pause, including just before finish. webView must already be
        // assigned by setupWebView.
        webView.reload();
    }
}
