/*
 * Plays one video with ExoPlayer inside a 16:9 frame that sits above a details panel, all filled
 * from intent extras: description rows, vote counts, an optional handout link and a share button.
 * onResume reads the content URI and type, then builds the player through buildRendererBuilder and
 * preparePlayer. onPause and onNewIntent tear the player down through releasePlayer, which saves
 * playbackPosition for the next prepare. Player state callbacks drive a progress dialog and an
 * idle retry loop: each timer tick reaches the main thread through idleRetryHandler and calls
 * preparePlayer again, and after five retries the failure panel shows. Vote clicks keep local
 * counters and flags in step with the requests sent by sendVote.
 */
package com.pelralia.peanutobstetrics.app.exodemo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.j.z;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.media.x;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.adapter.VideoDetailDescriptionAdapter;
import com.pelralia.peanutobstetrics.app.exodemo.player.DashRendererBuilder;
import com.pelralia.peanutobstetrics.app.exodemo.player.ExtractorRendererBuilder;
import com.pelralia.peanutobstetrics.app.exodemo.player.HlsRendererBuilder;
import com.pelralia.peanutobstetrics.app.exodemo.player.SmoothStreamingRendererBuilder;
import com.pelralia.peanutobstetrics.app.exodemo.player.VideoPlayer;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * An activity that plays media using {@link VideoPlayer}.
 */
public class PlayerActivity extends Activity implements SurfaceHolder.Callback, com.google.android.exoplayer.a.b_2.b_3,
        VideoPlayer.CaptionListener, VideoPlayer.Id3MetadataListener, VideoPlayer.Listener {

    /**
     * Intent extra keys read in onResume. CONTENT_ID is passed to the DASH DRM callback, and
     * CONTENT_TYPE, when present, overrides type inference. The TYPE_ constants are the values
     * buildRendererBuilder switches on.
     */
    public static final String CONTENT_ID = "content_id";
    public static final String CONTENT_TYPE = "content_type";
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;
    /**
     * Static, so showFullScreenButton and hideFullScreenButton can reach it without an instance.
     * It holds the button of the most recent activity that ran initViews and is null before that.
     */
    static ImageButton fullScreenButton;
    /**
     * Extra whose string, when non-empty, replaces the URI's last path segment as the name
     * inferContentType checks for an extension.
     */
    private static final String TYPE_KEY = "type";
    private static final String DASH_EXTENSION = ".mpd";
    private static final String SMOOTH_EXTENSION = ".ism";
    private static final String HLS_EXTENSION = ".m3u8";
    private static final String TAG = "PlayerActivity";
    /**
     * Shared by every instance. initViews installs it as the process-wide default cookie handler,
     * and its policy accepts cookies only from the server that sets them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private final String wakeLockTag = "VideoLock";
    private String contentId;
    /**
     * Constructed in initViews with this activity passed for both arguments and started with a()
     * there; b() is called on it in onDestroy.
     */
    private com.google.android.exoplayer.a.b_2 playerHelper;
    private ImageButton playerBackButton;
    LinearLayout titleBarBack;
    ScrollView bottomScroll;
    private ProgressDialog progressDialog;
    Context context;
    /**
     * Timer and task of the current idle retry loop. Each startIdleTimer call replaces both, and
     * they are cancelled on the next player state change, in onPause and in onDestroy.
     */
    private Timer idleTimer;
    private IdleRetryTask idleTask;

    /**
     * startTime is set on each onResume and endTime in releasePlayer; their difference in whole
     * seconds is the watch duration passed on there.
     */
    private long startTime;
    private long endTime;

    FrameLayout rootLayout;   //播放器背景图层
    LinearLayout playerLayout; //生命周期总layout
    LinearLayout toolsLayout;  //播放器操作Layout


    private LinearLayout failLayout; //播放失败刷新控件
    private ImageView refreshImage; //刷新的Img


    private ImageView handoutImage;
    private LinearLayout handoutLayout;
    ImageView usefulImage;
    ImageView uselessImage;
    private RelativeLayout usefulLayout;
    private RelativeLayout uselessLayout;
    TextView usefulCountView;
    TextView uselessCountView;
    private TextView titleView;
    private ImageButton shareButton;

    private NotScrollListview descList;
    private VideoDetailDescriptionAdapter descAdapter;

    /**
     * Vote state for videoId. After loadIntentData or any vote click, isUseful and isUseless are
     * never both true, and each click adjusts the two counts locally.
     */
    int videoId;
    boolean isUseful;
    boolean isUseless;
    int usefulCount;
    int uselessCount;
    final UMSocialService shareController = com.umeng.socialize.controller.a_2.a("com.umeng.share");

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private PlayerEventLogger eventLogger;
    VideoControllerView playerController;
    private View shutter;
    private AspectRatioFrameLayout aspectFrame;
    private SurfaceView surfaceView;
    private TextView stateView;
    private SubtitleLayout subtitleLayout;


    private VideoPlayer player;
    /**
     * Set when a player is created or after onError, and cleared once prepare() runs, so
     * preparePlayer prepares a player only when it is new or has failed.
     */
    private boolean needsPrepare;

    /**
     * Saved by releasePlayer and applied with seekTo when the next player is created; onNewIntent
     * resets it to 0 so the next player starts from the beginning.
     */
    private long playbackPosition;

    private boolean isInBackground;

    private Uri contentUri;
    private int contentType;

    /**
     * Counts consecutive idle states that started a retry loop and goes back to 0 only when the
     * player reports ready. Once it reaches 5, an idle state shows the failure panel instead of
     * retrying.
     */
    int retryCount = 0;
    /**
     * Makes only the first ready state of this activity show the controls for five seconds; later
     * ready states leave them as they are.
     */
    private boolean firstReady = true;

    /**
     * Read and reset only in onResume, where a positive value is counted as a completed share.
     */
    int shareResult = 0;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure while building the UI is caught and reported only with a toast, so the
        // activity stays open even if some views were never wired.
        try {
            setContentView(R.layout.player_activity);

            context = this;
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A full wake lock keeps the screen on during playback; onResume acquires it and
            // onPause releases it.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, wakeLockTag);

            // initTitleBar must run before initViews, because loadIntentData, called at the end of
            // initViews, writes into titleView and shareButton, which are found here.
            initTitleBar();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PlayerActivity.this, getString(R.string.toast_play_video_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void initTitleBar() {
        try {
            ImageButton backButton = (ImageButton) findViewById(R.id.title_btn_left);
            shareButton = (ImageButton) findViewById(R.id.title_btn_right);
            ImageButton previousButton = (ImageButton) findViewById(R.id.title_previous);
            ImageButton nextButton = (ImageButton) findViewById(R.id.title_next);
            titleView = (TextView) findViewById(R.id.title_title);

            backButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);

            titleView.setText(getString(R.string.lesson_detail_title));

            // The back icon is decoded from a raw resource stream, and the stream is closed once
            // the bitmap exists.
            InputStream is = getResources().openRawResource(R.raw.back_button);
            backButton.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            AppUtils.displayDrawableImage(shareButton, R.drawable.share_button_white, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        try {
            rootLayout = (FrameLayout) findViewById(R.id.root);
            shutter = findViewById(R.id.shutter);
            aspectFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
            surfaceView = (SurfaceView) findViewById(R.id.surface_view);
            stateView = (TextView) findViewById(R.id.player_state_view);
            subtitleLayout = (SubtitleLayout) findViewById(R.id.subtitles);
            playerBackButton = (ImageButton) findViewById(R.id.playerBackButton);
            fullScreenButton = (ImageButton) findViewById(R.id.changeScreenButton);
            titleBarBack = (LinearLayout) findViewById(R.id.title_bar_back);
            bottomScroll = (ScrollView) findViewById(R.id.bottomPart);
            playerLayout = (LinearLayout) findViewById(R.id.playerActivityLayout);
            toolsLayout = (LinearLayout) findViewById(R.id.detailExoVideoToolsBack);

            failLayout = (LinearLayout) findViewById(R.id.detailExoVideoFailBack);
            refreshImage = (ImageView) findViewById(R.id.detailExoVideoFailImage);

            handoutLayout = (LinearLayout) findViewById(R.id.detailExoVideoHandoutBack);
            handoutImage = (ImageView) findViewById(R.id.detailExoVideoHandoutImage);

            usefulImage = (ImageView) findViewById(R.id.detailExoVideoUsefulImage);
            uselessImage = (ImageView) findViewById(R.id.detailExoVideoUselessImage);
            usefulLayout = (RelativeLayout) findViewById(R.id.detailExoVideoUsefulBack);
            uselessLayout = (RelativeLayout) findViewById(R.id.detailExoVideoUselessBack);


            usefulCountView = (TextView) findViewById(R.id.detailExoVideoUsefulNum);
            uselessCountView = (TextView) findViewById(R.id.detailExoVideoUselessNum);
            descList = (NotScrollListview) findViewById(R.id.detailExoVideoDescList);

            ImageView handoutArrow = (ImageView) findViewById(R.id.detailExoVideoHandoutArrow);

            // Fixes the video area to a 16:9 box at full screen width. For a width of 1080, the
            // height is 1080 * 9 / 16 = 607 after integer division.
            int height = AppConstants.SCREEN_WIDTH * 9 / 16;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppConstants.SCREEN_WIDTH, height);
            rootLayout.setLayoutParams(params);

            AppUtils.displayDrawableImage(fullScreenButton, R.drawable.video_full_screen, false);
            AppUtils.displayDrawableImage(handoutImage, R.drawable.handout_icon, false);
            AppUtils.displayDrawableImage(handoutArrow, R.drawable.video_handout_red_arrow, false);

            // Consumes every touch event. A press toggles the controller, and the release calls
            // performClick so click handling and accessibility still see a click.
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        toggleControls();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return true;
                }
            });
            // The menu key toggles the controller on key down and is consumed on both down and up;
            // every other key passes through.
            rootLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            toggleControls();
                        }
                        return true;
                    }
                    return false;
                }
            });
            // The activity takes the surface callbacks so it can attach the player to the surface
            // or detach it as the surface comes and goes.
            surfaceView.getHolder().addCallback(this);

            // The controller is anchored to the video frame; it gets a player control only later,
            // in preparePlayer.
            playerController = new VideoControllerView(this);
            playerController.setAnchorView(rootLayout);

            InputStream is = getResources().openRawResource(R.raw.back_button);
            playerBackButton.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
            playerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerActivity.this.finish();
                }
            });

            progressDialog = new ProgressDialog(context);

            titleBarBack.setVisibility(View.VISIBLE);
            bottomScroll.setVisibility(View.VISIBLE);


            // Requests the opposite of the current orientation; any orientation value other than
            // portrait or landscape leaves the request unchanged.
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Configuration config = getResources().getConfiguration(); //获取设置的配置信息
                        int ori = config.orientation; //获取屏幕方向
                        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Sets the shared cookie manager as the default handler only when it is not already
            // the default.
            if (CookieHandler.getDefault() != cookieManager) {
                CookieHandler.setDefault(cookieManager);
            }

            playerHelper = new com.google.android.exoplayer.a.b_2(this, this);
            playerHelper.a();

            AppUtils.displayDrawableImage(refreshImage, R.drawable.video_play_refresh, false);
            // Retry from the failure panel. startIdleTimer shows the wait dialog and starts the
            // one-second ticks. onNewIntent, given the current intent, releases any player and
            // resets the position to 0, so the next tick builds a fresh player from the start.
            refreshImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startIdleTimer();
                    onNewIntent(getIntent());
                }
            });

            // Runs last, so every view it fills has already been found.
            loadIntentData();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PlayerActivity.this, getString(R.string.toast_play_video_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadIntentData() {
        try {
            Intent intent = getIntent();
            // Description rows pair the title and content lists by index, so content needs at
            // least as many entries as title. A missing list or a shorter content list throws, and
            // the catch below then skips the rest of this setup: counts, votes, handout and share.
            ArrayList<String> title = intent.getStringArrayListExtra("vd_details_title");
            ArrayList<String> content = intent.getStringArrayListExtra("vd_details_content");
            ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < title.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", title.get(i));
                map.put("content", content.get(i));
                data.add(map);
            }
            descAdapter = new VideoDetailDescriptionAdapter(context, data);
            descList.setAdapter(descAdapter);
            descList.setHeaderDividersEnabled(true);

            usefulCount = intent.getIntExtra("vd_useful", 0);
            uselessCount = intent.getIntExtra("vd_unuseful", 0);

            usefulCountView.setText(formatCount(usefulCount) + getString(R.string.unit_times));
            uselessCountView.setText(formatCount(uselessCount) + getString(R.string.unit_times));

            // vd_id defaults to 0. It keys the stored vote, the vote requests and the share link.
            videoId = intent.getIntExtra("vd_id", 0);

            // The stored vote per video is the string 1 for useful, -1 for useless and anything
            // else for no vote. A non-numeric stored value makes parseInt throw, which skips the
            // rest of this method.
            int usefulValue = Integer.parseInt(SharedPrefsHelper.getString(context, "videoUseful" + videoId, "0"));
            if (usefulValue == 1) {
                AppUtils.displayDrawableImage(usefulImage, R.drawable.useful_red, false);
                AppUtils.displayDrawableImage(uselessImage, R.drawable.useless_gray, false);
                isUseful = true;
                isUseless = false;
            } else if (usefulValue == -1) {
                AppUtils.displayDrawableImage(usefulImage, R.drawable.useful_gray, false);
                AppUtils.displayDrawableImage(uselessImage, R.drawable.useless_red, false);
                isUseful = false;
                isUseless = true;
            } else {
                AppUtils.displayDrawableImage(usefulImage, R.drawable.useful_gray, false);
                AppUtils.displayDrawableImage(uselessImage, R.drawable.useless_gray, false);
                isUseful = false;
                isUseless = false;
            }

            // Voting useful when not already useful sends status 0 (useful_click) and adds one. If
            // a useless vote was active, it also sends status 3 (unuseful_unclick) and takes one
            // off that count. Clicking an active useful vote does nothing.
            usefulLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isUseful) {
                        sendVote(0);
                        isUseful = true;

                        usefulCount++;
                        usefulCountView.setText(formatCount(usefulCount) + getString(R.string.unit_times));

                        AppUtils.displayDrawableImage(usefulImage, R.drawable.useful_red, false);

                        if (isUseless) {
                            sendVote(3);
                            isUseless = false;

                            uselessCount--;
                            uselessCountView.setText(formatCount(uselessCount) + getString(R.string.unit_times));

                            AppUtils.displayDrawableImage(uselessImage, R.drawable.useless_gray, false);
                        }
                    }
                }
            });

            // Mirror of the useful handler: status 2 (unuseful_click) adds a useless vote, and
            // status 1 (useful_unclick) withdraws an active useful vote. Clicking while useless is
            // already active does nothing.
            uselessLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isUseless) {
                        sendVote(2);
                        isUseless = true;

                        uselessCount++;
                        uselessCountView.setText(formatCount(uselessCount) + getString(R.string.unit_times));

                        AppUtils.displayDrawableImage(uselessImage, R.drawable.useless_red, false);

                        if (isUseful) {
                            sendVote(1);
                            isUseful = false;

                            usefulCount--;
                            usefulCountView.setText(formatCount(usefulCount) + getString(R.string.unit_times));

                            AppUtils.displayDrawableImage(usefulImage, R.drawable.useful_gray, false);
                        }
                    }
                }
            });

            boolean hasSlides = intent.getBooleanExtra("vd_has_slides", false);
            final String slidesUrl = intent.getStringExtra("vd_slides_url");

            // The handout entry shows only when vd_has_slides is true and vd_slides_url is
            // non-empty. Because the test short-circuits, a null URL is never read when slides are
            // off. INVISIBLE keeps the entry's space in the layout.
            if (!hasSlides || slidesUrl.equals("")) {
                handoutLayout.setVisibility(View.INVISIBLE);
                handoutLayout.setOnClickListener(null);
            } else {
                handoutLayout.setVisibility(View.VISIBLE);
                handoutLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the handout URL with whichever app handles ACTION_VIEW for it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slidesUrl));
                        startActivity(intent);
                    }
                });
            }

            final String videoTitle = intent.getStringExtra("videoTitle");
            final String videoDesc = intent.getStringExtra("vd_desc");
            final String videoThumbnail = intent.getStringExtra("vd_thumbnail");

            titleView.setText(videoTitle);

            // Title, description and thumbnail name are captured as final locals, so the share
            // click uses the values from this intent.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareVideo(videoTitle, videoDesc, videoId, videoThumbnail);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one share payload per configured platform from the same title, description, target
     * URL and bitmap, then opens the share panel with shareResultListener attached. The bitmap is
     * chosen once and reused for every platform.
     */
    private void shareVideo(String title, String desc, int videoId, String imageName) {
        //友盟统计自定义事件
        com.umeng.a.g.b(context, "ClickVideoShare");

        try {
            //配置需要分享的平台
            shareController.c().a(com.umeng.socialize.bean.q.WEIXIN, com.umeng.socialize.bean.q.WEIXIN_CIRCLE,
                    com.umeng.socialize.bean.q.QQ, com.umeng.socialize.bean.q.QZONE, com.umeng.socialize.bean.q.SINA,
                    com.umeng.socialize.bean.q.TENCENT, com.umeng.socialize.bean.q.RENREN,
                    com.umeng.socialize.bean.q.SMS);

            // The share target is the share page with vid set to videoId, followed by the common
            // query parameters, so every platform below points to the same page.
            String targetUrl = "https://share.example/app/share_video.jsp?vid=" + videoId +
                    "&" + CommonParam.commonParam();

            // The share title is the app name wrapped in the bracket strings, followed by the
            // video title.
            String shareTitle = context.getString(R.string.unit_left_bracket) + context.getString(R.string.app_name) +
                    context.getString(R.string.unit_right_bracket) + title;

            Bitmap showBitmap;
            // imageName is compared with the literal strings null and fail, so those markers
            // arrive as text. A null reference here throws, and the catch ends the share attempt.
            if (imageName.equals("null")) {
                InputStream is = context.getResources().openRawResource(R.raw.day_loading);
                showBitmap = BitmapFactory.decodeStream(is);
                is.close();
            } else if (imageName.equals("fail")) {
                InputStream is = context.getResources().openRawResource(R.raw.day_load_failed);
                showBitmap = BitmapFactory.decodeStream(is);
                is.close();
            } else {
                // Any other name is looked up under BASE_DIR_PATH plus DEVICE_ID, and a missing
                // file falls back to the failed-load image. showBitmap is assigned on every branch
                // before the payloads are built.
                String path = AppConstants.BASE_DIR_PATH + AppConstants.DEVICE_ID + "/" + imageName;
                File file = new File(path);
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    showBitmap = BitmapFactory.decodeStream(fis);
                    fis.close();
                } else {
                    InputStream is = context.getResources().openRawResource(R.raw.day_load_failed);
                    showBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
            }

            // Each platform block creates a handler, sets the target URL on it and calls i(). It
            // then fills a content object with description, title, target URL and image and hands
            // it to shareController. The setter order differs between blocks, but the values are
            // the same.
            com.umeng.socialize.g.a.a_2 weiXinHandler = new com.umeng.socialize.g.a.a_2(context,
                    AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
            weiXinHandler.d(targetUrl);
            weiXinHandler.i();

            com.umeng.socialize.g.b.c_2 weiXinContent = new com.umeng.socialize.g.b.c_2();
            weiXinContent.d(desc);
            weiXinContent.a(shareTitle);
            weiXinContent.b(targetUrl);
            weiXinContent.a(new x(context, showBitmap));
            shareController.a(weiXinContent);


            com.umeng.socialize.g.a.a_2 circleHandler = new com.umeng.socialize.g.a.a_2(context,
                    AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
            // circleHandler differs from weiXinHandler only by the extra d(true) call before the
            // URL is set.
            circleHandler.d(true);
            circleHandler.d(targetUrl);
            circleHandler.i();

            com.umeng.socialize.g.b.a_2 circleContent = new com.umeng.socialize.g.b.a_2();
            circleContent.a(new x(context, showBitmap));
            circleContent.b(targetUrl);
            circleContent.a(shareTitle);
            circleContent.d(desc);
            shareController.a(circleContent);


            com.umeng.socialize.sso.q qHandler = new com.umeng.socialize.sso.q((Activity) context,
                    AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
            qHandler.d(targetUrl);
            qHandler.i();

            com.umeng.socialize.media.g qContent = new com.umeng.socialize.media.g();
            qContent.d(desc);
            qContent.a(shareTitle);
            qContent.a(new x(context, showBitmap));
            qContent.b(targetUrl);
            shareController.a(qContent);


            com.umeng.socialize.sso.c_2 qZoneHandler = new com.umeng.socialize.sso.c_2((Activity) context,
                    AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
            qZoneHandler.d(targetUrl);
            qZoneHandler.i();

            com.umeng.socialize.media.i qZoneContent = new com.umeng.socialize.media.i();
            qZoneContent.d(desc);
            qZoneContent.b(targetUrl);
            qZoneContent.a(shareTitle);
            qZoneContent.a(new x(context, showBitmap));
            shareController.a(qZoneContent);


            // The SMS handler gets no configuration beyond i(). The text and image for the panel
            // itself are set directly on shareController below.
            com.umeng.socialize.sso.n smsHandler = new com.umeng.socialize.sso.n();
            smsHandler.i();

            ShareResultListener shareResultListener = new ShareResultListener(this);
            shareController.a(desc);
            shareController.a((UMediaObject) new x(context, showBitmap));
            shareController.a(shareResultListener);
            shareController.a((Activity) context, shareResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Counts of 10000 and more are shown in units of ten thousand with one decimal.
    private String formatCount(int count) {
        String countString = "" + count;
        // Drops the last three digits and puts a point before the last remaining digit, truncating
        // rather than rounding. 12345 becomes 12 and then 1.2, 19999 becomes 1.9, and 123456
        // becomes 12.3, each followed by the ten-thousand unit.
        if (count >= 10000) {
            String format1 = countString.substring(0, countString.length() - 3);
            String format2 = format1.substring(0, format1.length() - 1) + "." +
                    format1.substring(format1.length() - 1, format1.length());
            countString = format2 + getString(R.string.unit_num_10000);
        }
        return countString;
    }

    /**
     * status indexes the words array: 0 useful_click, 1 useful_unclick, 2 unuseful_click, 3
     * unuseful_unclick. Any other value throws inside the try, and nothing is sent.
     */
    final void sendVote(int status) {
        String[] words = new String[]{"useful_click", "useful_unclick", "unuseful_click", "unuseful_unclick"};
        try {
            String op = words[status];
            // VD_OP_URL is followed directly by the common parameters, then vid and op are
            // URL-encoded as UTF-8 and appended with ampersands.
            String url = AppConstants.VD_OP_URL + CommonParam.commonParam() +
                    "&vid=" + URLEncoder.encode("" + videoId, "UTF-8") +
                    "&op=" + URLEncoder.encode(op, "UTF-8");

            // With a null request body, this Volley constructor sends a GET. Responses and errors
            // go to VoteResponseListener and VoteErrorListener through the shared request queue.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    url, null,
                    new VoteResponseListener(this),
                    new VoteErrorListener(this)
            );
            RequestManager.getInstance(context).addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both static methods act on the button from the latest initViews and need it to be non-null.
     */
    public static void showFullScreenButton() {
        fullScreenButton.setVisibility(View.VISIBLE);
    }

    public static void hideFullScreenButton() {
        fullScreenButton.setVisibility(View.GONE);
    }

    /**
     * Only tears down: it releases the player, resets the start position to 0 and stores the
     * intent. onResume or the next idle tick builds the next player from it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        releasePlayer();
        playbackPosition = 0;
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.g.b(this);
        com.umeng.a.g.a("PlayerActivity");

        // The two acquires here pair with the two releases in onPause, so every pause returns the
        // lock's hold count to where it was.
        wakeLock.acquire();
        wakeLock.acquire();

        Intent intent = getIntent();
        contentUri = intent.getData();

        // The inferred type is computed as the default even when CONTENT_TYPE is present, so
        // contentUri must be non-null whenever the type extra is empty.
        contentType = intent.getIntExtra(CONTENT_TYPE, inferContentType(contentUri, intent.getStringExtra(TYPE_KEY)));
        contentId = intent.getStringExtra(CONTENT_ID);

        updateSubtitleStyle();

        // A player that survived onPause is only moved back to the foreground; otherwise a new one
        // is built and set to play when ready.
        if (player == null) {
            preparePlayer(true);
        } else {
            player.setBackgrounded(false);
        }

        startTime = System.currentTimeMillis();

        // A positive shareResult on resume counts as a share success. share_article is sent only
        // when isNotInitiativeExit is true, and the value returns to 0 on both branches.
        if (shareResult > 0) {
            com.umeng.a.g.b(context, "VideoShareSuccess");
            shareResult = 0;
            if (AppUtils.isNotInitiativeExit(context)) {
                AppUtils.sendOperation(context, "share_article");
            }
        } else {
            shareResult = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.a(this);
        com.umeng.a.g.b("PlayerActivity");

        // Matches the two acquires in onResume.
        wakeLock.release();
        wakeLock.release();

        // When the player is released, the shutter covers the video frame until onVideoSizeChanged
        // reports a size again. Retry ticks stop with it; onResume prepares the player again.
        if (!isInBackground) {
            if (idleTimer != null)
                idleTimer.cancel();
            if (idleTask != null)
                idleTask.cancel();
            releasePlayer();
        } else {
            player.setBackgrounded(true);
        }
        shutter.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop while logged in, not only when playback finished.
        if (AppUtils.isNotInitiativeExit(context)) {
            AppUtils.sendOperation(context, "watch_video");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(idleTimer != null)
            idleTimer.cancel();
        if(idleTask != null)
            idleTask.cancel();
        // b() pairs with the a() call in initViews. releasePlayer follows, so if a player still
        // exists its last watch duration is passed on.
        playerHelper.b();
        releasePlayer();
    }

    // com.google.android.exoplayer.a.b_2.b_3 implementation

    @Override
    public void a(com.google.android.exoplayer.a.a_2 audioCapabilities) {
        // With a player present, the player is rebuilt. Its backgrounded and playWhenReady flags
        // are read first, releasePlayer saves the position, and preparePlayer creates and prepares
        // a new player at that position. The backgrounded flag is then restored. Without a player,
        // nothing happens.
        if (player != null) {
            boolean backgrounded = player.getBackgrounded();
            boolean playWhenReady = player.getPlayWhenReady();
            releasePlayer();
            preparePlayer(playWhenReady);
            player.setBackgrounded(backgrounded);
        }
    }

    // Internal methods

    private VideoPlayer.RendererBuilder buildRendererBuilder() {
        String userAgent = z.a(this, "ExoPlayerDemo");
        // Each content type maps to one renderer builder. DASH also gets a DRM callback keyed by
        // contentId, and SmoothStreaming gets its own DRM callback. An unknown type throws
        // IllegalStateException, which the catch in preparePlayer prints, leaving player null.
        switch (contentType) {
            case TYPE_SS:
                return new SmoothStreamingRendererBuilder(this, userAgent, contentUri.toString(), new SmoothStreamingDrmCallback());
            case TYPE_DASH:
                return new DashRendererBuilder(this, userAgent, contentUri.toString(),new DashDrmCallback(contentId));
            case TYPE_HLS:
                return new HlsRendererBuilder(this, userAgent, contentUri.toString());
            case TYPE_OTHER:
                return new ExtractorRendererBuilder(this, userAgent, contentUri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    private void preparePlayer(boolean playWhenReady) {
        try {
            // A new player starts at playbackPosition, is marked for prepare and gets this
            // activity and a fresh event logger as listeners; the controller is bound to its
            // player control. An existing player skips all of this.
            if (player == null) {
                player = new VideoPlayer(buildRendererBuilder());
                player.addListener(this);
                player.setCaptionListener(this);
                player.setMetadataListener(this);
                player.seekTo(playbackPosition);
                needsPrepare = true;

                playerController.setMediaPlayer(player.getPlayerControl());
                playerController.setEnabled(true);
                eventLogger = new PlayerEventLogger();
                eventLogger.startSession();
                player.addListener(eventLogger);
                player.setInfoListener(eventLogger);
                player.setInternalErrorListener(eventLogger);
            }
            // prepare runs once per new player, or again after onError sets needsPrepare. An idle
            // retry tick on an existing, prepared player only resets the surface and
            // playWhenReady.
            if (needsPrepare) {
                player.prepare();
                needsPrepare = false;
            }
            // The surface is set on every call, which covers players built after surfaceCreated
            // has already fired.
            player.setSurface(surfaceView.getHolder().getSurface());
            player.setPlayWhenReady(playWhenReady);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is saved before release so the next preparePlayer resumes there; the
            // event logger's session ends with the player.
            playbackPosition = player.getCurrentPosition();
            player.release();
            player = null;
            eventLogger.endSession();
            eventLogger = null;

            endTime = System.currentTimeMillis();
            // Watch time is measured from the last onResume in whole seconds, truncated, so 95800
            // ms gives 95. It is passed to g.a with the event name WatchVideo and an empty map.
            long duration = (endTime - startTime) / 1000;

            HashMap<String, String> map = new HashMap<String, String>();
            com.umeng.a.g.a(context, "WatchVideo", map, (int) duration);
        }
    }

    // VideoPlayer.Listener implementation
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Any state change stops the running retry loop; an idle state below starts a new one.
        if (idleTimer != null)
            idleTimer.cancel();
        if (idleTask != null)
            idleTask.cancel();


        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        // The case numbers are the state codes this method labels: 1 idle, 2 preparing, 3
        // buffering, 4 ready, 5 ended.
        switch (playbackState) {
            case 3:
                text += "buffering";
                progressDialog.setMessage(getString(R.string.evoplayer_wait_buffering));
                progressDialog.show();
                break;
            case 5:
                text += "ended";
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                break;
            case 1:
                text += "idle";
                // Each of the first five consecutive idle states starts a new one-second retry
                // loop. The sixth passes PlayVideoFail with the device brand to g.a, shows a toast
                // and shows the failure panel.
                if (retryCount < 5) {
                    startIdleTimer();
                    retryCount++;
                } else {

                    HashMap<String, String> mobile = new HashMap<String, String>();
                    mobile.put("Mobile", Build.BRAND);
                    com.umeng.a.g.a(context, "PlayVideoFail", mobile);

                    Toast.makeText(context, getString(R.string.toast_play_video_fail), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    failLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                text += "preparing";
                progressDialog.setMessage(getString(R.string.evoplayer_wait_preparing));
                progressDialog.show();
                break;
            case 4:
                text += "ready";
                // Ready clears the retry count and hides the dialog and the failure panel, so a
                // later idle state gets five fresh retries.
                retryCount = 0;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                failLayout.setVisibility(View.GONE);
                if (firstReady) {
                    firstReady = false;
                    showControlsTemporarily();
                }
                break;
            default:
                text += "unknown";
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                break;
        }
        stateView.setText(text);

        // On every state change, the system UI follows the current orientation: status bar visible
        // in portrait, full-screen flag in landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                playerLayout.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Shows the idle wait dialog and schedules an IdleRetryTask right away and then every 1000 ms
     * on a daemon timer thread. Each call creates a new timer and overwrites idleTimer and
     * idleTask, so cancelling through the fields reaches only the latest pair.
     */
    final void startIdleTimer() {
        progressDialog.setMessage(getString(R.string.evoplayer_wait_idle));
        progressDialog.show();

        idleTimer = new Timer(true);
        idleTask = new IdleRetryTask();
        idleTimer.schedule(idleTask, 0, 1000);
    }

    // Posts to the main thread every second while the player stays idle.
    private class IdleRetryTask extends TimerTask {
        @Override
        public void run() {
            idleRetryHandler.sendEmptyMessage(0);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler idleRetryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            preparePlayer(true);
        }
    };

    @Override
    public void onError(Exception e) {
        // Only d.h errors show a toast. Its message is chosen first by z.a being below 18, then by
        // drmError.c equal to 1, and otherwise the unknown message is used. Every error sets
        // needsPrepare, so the next preparePlayer call prepares the current player again.
        if (e instanceof com.google.android.exoplayer.d.h) {
            com.google.android.exoplayer.d.h drmError = (com.google.android.exoplayer.d.h) e;
            int stringId = z.a < 18 ? R.string.drm_error_not_supported
                    : drmError.c == 1 ? R.string.drm_error_unsupported_scheme : R.string
                    .drm_error_unknown;
            Toast.makeText(getApplicationContext(), stringId, Toast.LENGTH_LONG).show();
        }
        needsPrepare = true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // A size report hides the shutter that onPause shows. The frame's ratio is width times
        // pixel ratio over height, so 1280 by 720 with square pixels gives 1.78; a zero height
        // falls back to 1.
        shutter.setVisibility(View.GONE);
        aspectFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    // User controls

    final void toggleControls() {
        // While the failure panel is visible, a tap can hide the controller but never show it.
        if (playerController.isShowing()) {
            playerController.hide();
        } else if (!failLayout.isShown()) {
            showControlsTemporarily();
        }
    }

    /**
     * Shows the controller with show(0) and posts a hide 5000 ms later on a handler bound to the
     * calling thread's looper.
     */
    private void showControlsTemporarily() {
        playerController.show(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerController.hide();

            }
        }, 5000);
    }


    @Override
    public void onCues(List<com.google.android.exoplayer.text.b_2> cues) {
        // Passes each caption update straight to the subtitle view.
        subtitleLayout.setCues(cues);
    }

    @Override
    public void onId3Metadata(Map<String, Object> metadata) {
        // Logs known ID3 frames by key: TXXX with description and value, PRIV with owner, GEOB
        // with MIME type, filename and description. Any other key is logged by name only. Each
        // value is cast according to its key, so a value of another type under those keys throws.
        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            if ("TXXX".equals(entry.getKey())) {
                com.google.android.exoplayer.g.f txxxMetadata = (com.google.android.exoplayer.g.f) entry.getValue();
                Log.i(TAG, String.format("ID3 TimedMetadata %s: description=%s, value=%s", "TXXX",
                        txxxMetadata.b, txxxMetadata.c));
            } else if ("PRIV".equals(entry.getKey())) {
                com.google.android.exoplayer.g.e privMetadata = (com.google.android.exoplayer.g.e) entry.getValue();
                Log.i(TAG, String.format("ID3 TimedMetadata %s: owner=%s", "PRIV",
                        privMetadata.b));
            } else if ("GEOB".equals(entry.getKey())) {
                com.google.android.exoplayer.g.a_2 geobMetadata = (com.google.android.exoplayer.g.a_2) entry.getValue();
                Log.i(TAG, String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        "GEOB", geobMetadata.b, geobMetadata.c, geobMetadata.d));
            } else {
                Log.i(TAG, String.format("ID3 TimedMetadata %s", entry.getKey()));
            }
        }
    }

    // SurfaceHolder.Callback implementation

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches a surface that is created after the player; preparePlayer covers the opposite
        // order.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player before the surface goes away.
        if (player != null) {
            player.clearSurface();
        }
    }

    /**
     * When z.a is at least 19, style and font scale come from the system captioning settings;
     * otherwise a_2.g and 1.0 are used. The fractional text size is 0.0533 times the font scale,
     * so a scale of 1.5 gives about 0.08.
     */
    private void updateSubtitleStyle() {
        com.google.android.exoplayer.text.a_2 style;
        float fontScale;
        if (z.a >= 19) {
            style = getCaptionStyle();
            fontScale = getCaptionFontScale();
        } else {
            style = com.google.android.exoplayer.text.a_2.g;
            fontScale = 1.0f;
        }
        subtitleLayout.setStyle(style);
        subtitleLayout.setFractionalTextSize(fontScale * 0.0533f);
    }

    @TargetApi(19)
    private float getCaptionFontScale() {
        CaptioningManager captioningManager =
                (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    @TargetApi(19)
    private com.google.android.exoplayer.text.a_2 getCaptionStyle() {
        CaptioningManager captioningManager =
                (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        return com.google.android.exoplayer.text.a_2.a(captioningManager.getUserStyle());
    }

    private static int inferContentType(Uri uri, String fileExtension) {
        // A non-empty type extra is checked in place of the URI's last path segment, and only its
        // ending matters. A segment such as video.m3u8 gives TYPE_HLS, and one ending in .mpd
        // gives TYPE_DASH. A null segment or an unknown ending gives TYPE_OTHER.
        String lastPathSegment = !TextUtils.isEmpty(fileExtension) ? "" + fileExtension : uri.getLastPathSegment();
        if (lastPathSegment == null) {
            return TYPE_OTHER;
        } else if (lastPathSegment.endsWith(DASH_EXTENSION)) {
            return TYPE_DASH;
        } else if (lastPathSegment.endsWith(SMOOTH_EXTENSION)) {
            return TYPE_SS;
        } else if (lastPathSegment.endsWith(HLS_EXTENSION)) {
            return TYPE_HLS;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false instead of passing the key on;
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
