/*
 * Shows a web page on a titled screen, with an optional share button. onCreate reads the share
 * flag, title, description and URL from the launching intent before initTitleBar and initWebView
 * use them. The share button appears only when share_enabled is "1", and taps on it go to
 * ApplistAlertClickListener. share does nothing unless shareReady is true. The page is reloaded
 * each time the screen pauses.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMediaObject;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

public class ApplistAlertActivity extends Activity {

    ImageButton previousButton;
    ImageButton nextButton;
    ImageButton rightButton;
    ImageButton leftButton;
    TextView titleView;
    private WebView webView;

    private Context context;
    private String shareEnabled,title,description,url;
    /**
     * The share service is built from the "com.umeng.share" key when the activity object is
     * constructed, and share hands all of its content to it.
     */
    final UMSocialService shareService = com.umeng.socialize.controller.a_2.a("com.umeng.share");
    private String logTag = ApplistAlertActivity.class.getSimpleName();
    /**
     * Starts false, and nothing in this class sets it, so share has no effect while it stays
     * false.
     */
    boolean shareReady=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applist_alert);

        context=this;
        Intent intent=getIntent();
        // Reads the intent keys share_enabled, title, desc and url. Each is null when the
        // launching intent does not supply it.
        shareEnabled =intent.getStringExtra("share_enabled");
        title =intent.getStringExtra("title");
        description =intent.getStringExtra("desc");
        url =intent.getStringExtra("url");

        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        try {
            leftButton = (ImageButton)findViewById(R.id.title_btn_left);
            rightButton = (ImageButton)findViewById(R.id.title_btn_right);
            previousButton = (ImageButton) findViewById(R.id.title_previous);
            nextButton = (ImageButton) findViewById(R.id.title_next);
            titleView = (TextView) findViewById(R.id.title_title);

            leftButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            // Only the exact string "1" enables sharing. In every other case the button is hidden
            // and its click listener is cleared, so no earlier listener remains on it.
            if (shareEnabled.equals("1")){
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new ApplistAlertClickListener(this));
            }
            else{
                rightButton.setVisibility(View.INVISIBLE);
                rightButton.setOnClickListener(null);
            }

            titleView.setText(title);
            AppUtils.displayDrawableImage(leftButton, R.drawable.back_button, false);
            // The share icon is loaded whether or not sharing is enabled.
            AppUtils.displayDrawableImage(rightButton, R.drawable.share_button_white, false);
            leftButton.setOnClickListener(new ApplistAlertCloseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initWebView() {

        webView = (WebView)findViewById(R.id.webView);
        // JavaScript, zoom controls, a wide viewport and overview mode are turned on, so pages
        // laid out for wider screens open zoomed out to fit the width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);

        // A WebPageClient that holds this activity receives the page events in place of the
        // WebView's default handling.
        webView.setWebViewClient(new WebPageClient(this));
    }

    final void share(){
        if (shareReady){

            // The eight platform constants are passed in a single call, before any share content
            // is built.
            shareService.c().a(
                    com.umeng.socialize.bean.q.WEIXIN, com.umeng.socialize.bean.q.WEIXIN_CIRCLE,
                    com.umeng.socialize.bean.q.QQ, com.umeng.socialize.bean.q.QZONE, com.umeng.socialize.bean.q.SINA,
                    com.umeng.socialize.bean.q.TENCENT, com.umeng.socialize.bean.q.RENREN,com.umeng.socialize.bean.q.SMS);

            String targetUrl=url;
            String content=description;
            // The share title is the app name placed between the unit_left_bracket and
            // unit_right_bracket strings, followed by the page title from the intent.
            String shareTitle=getString(R.string.unit_left_bracket)+ getString(R.string.app_name) +getString(R.string.unit_right_bracket)+title;

            // Each block from here on creates a helper object from two directory paths and the
            // target URL. It then creates a content object with the same description, share title,
            // URL and launcher icon, and passes that object to shareService.
            com.umeng.socialize.g.a.a_2 wxHandler = new com.umeng.socialize.g.a.a_2(context, AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
            wxHandler.d(targetUrl);
            wxHandler.i();
            com.umeng.socialize.g.b.c_2 weixinContent = new com.umeng.socialize.g.b.c_2();
            weixinContent.d(content);
            weixinContent.a(shareTitle);
            weixinContent.b(targetUrl);
            weixinContent.a(new com.umeng.socialize.media.x(context, R.drawable.ic_launcher));
            shareService.a(weixinContent);

            // 设置朋友圈分享的内容
            com.umeng.socialize.g.a.a_2 circleMedia = new com.umeng.socialize.g.a.a_2(context, AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
            circleMedia.d(true);
            circleMedia.d(targetUrl);
            circleMedia.i();
            com.umeng.socialize.g.b.a_2 circleMedia1 = new com.umeng.socialize.g.b.a_2();
            circleMedia1.a(new com.umeng.socialize.media.x(context, R.drawable.ic_launcher));
            circleMedia1.b(targetUrl);
            circleMedia1.a(shareTitle);
            circleMedia1.d(content);
            shareService.a(circleMedia1);

            com.umeng.socialize.sso.q qqSsoHandler = new com.umeng.socialize.sso.q(this, AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
            qqSsoHandler.d(targetUrl);
            qqSsoHandler.i();

            com.umeng.socialize.media.g qqShareContent = new com.umeng.socialize.media.g();
            qqShareContent.d(content);
            qqShareContent.a(shareTitle);
            qqShareContent.a(new com.umeng.socialize.media.x(context, R.drawable.ic_launcher));

            qqShareContent.b(targetUrl);
            shareService.a(qqShareContent);

            com.umeng.socialize.sso.c_2 qZoneSsoHandler = new com.umeng.socialize.sso.c_2(this, AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
            qZoneSsoHandler.d(targetUrl);
            qZoneSsoHandler.i();

            com.umeng.socialize.media.i qZoneShareContent = new com.umeng.socialize.media.i();
            qZoneShareContent.d(content);
            qZoneShareContent.b(targetUrl);
            qZoneShareContent.a(shareTitle);
            qZoneShareContent.a(new com.umeng.socialize.media.x(context, R.drawable.ic_launcher));
            shareService.a(qZoneShareContent);

            com.umeng.socialize.sso.n tencentContent = new com.umeng.socialize.sso.n();
            tencentContent.i();
            // After the per-platform objects, the plain description and the launcher icon go to
            // shareService directly. The final call, with this activity and false, follows all of
            // the content setup.
            shareService.a(content);
            shareService.a((UMediaObject) new com.umeng.socialize.media.x(context, R.drawable.ic_launcher));
            shareService.a(ApplistAlertActivity.this, false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.g.b(this);
        // The screen name is logTag, the class's simple name, and onPause passes the same value.
        com.umeng.a.g.a(logTag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(logTag);
        // Reloading on pause restarts the page each time the user leaves the screen, so any state
        // inside the page is lost.
        webView.reload();
    }
}
