/*
 * Shows a lesson's details without inline playback: a preview image that starts the video, a list
 * of titled description sections, useful and useless vote counts, an optional handout link and a
 * share button. onCreate runs init for the title bar, then initRun, which finds the content views
 * and calls receiveData to fill them from the launching Intent's extras. The stored vote comes
 * from shared preferences keyed by the video id. The preview picture is loaded in onResume from
 * the screenshot address that receiveData saved, so receiveData must run first. Clicks go to
 * separate listener classes that are given this activity; share, parseUsefulNum and tlxLog are
 * package-visible, and of these only parseUsefulNum is called within this class.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMediaObject;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.adapter.VideoDetailDescriptionAdapter;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class LessonDetailCannotPlayVideoActivity extends BaseActivity {

        final private String logTag = "LessonDetailCannotPlayVideoActivity";

        private ScrollView bottomPart;
        private LinearLayout playerActivity;
        private LinearLayout detailVideoTools;
        private LinearLayout detailVideoHandout;
        private ImageView detailVideoHandoutImage;
        ImageView detailVideoUsefulImage;
        ImageView detailVideoUselessImage;
        private RelativeLayout detailVideoUseful;
        private RelativeLayout detailVideoUseless;
        TextView detailVideoUsefulNum;
        TextView detailVideoUselessNum;
        private ImageView lessonDetailVideoImage;
        private NotScrollListview detailVideoDescList;
        /**
         * Built in receiveData from one title/content map per description section.
         */
        private VideoDetailDescriptionAdapter detailVideoDescAdapter;

        /**
         * Copied from the vd_id extra, 0 when absent; it keys the stored vote in preferences and
         * fills the vid parameter that tlxLog sends.
         */
        int videoId;
        /**
         * Mirror the vote stored for this video; receiveData sets at most one of the two to true.
         */
        boolean isUseful, isUseless;
        /**
         * Raw counts from the Intent; the text views show them formatted by parseUsefulNum and
         * followed by the times unit.
         */
        int usefulNum, uselessNum;

        /**
         * Set from the videoTitle extra in receiveData and shown in the title bar.
         */
        String videoTitle = "";

        private TextView videoTitleText;
        private ImageButton shareButton;

        /**
         * One instance per activity; every share() call registers its content on this same object.
         */
        final UMSocialService mController = com.umeng.socialize.controller.a_2.a("com.umeng.share");
        /**
         * Checked and reset to 0 in onResume, where a positive value is reported as a finished
         * share; nothing in this class raises it.
         */
        int showShare = 0;

        /**
         * Image address from the vd_screenshot extra; onResume gives it to ImageLoader for the
         * preview picture.
         */
        private String screenshot = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_lesson_detail_cannot_play_video);

                // init only sets up the title bar, and initRun then binds and fills the content
                // views; the generic title set in init is later replaced by the lesson title in
                // receiveData.
                init();
                initRun();
        }

        /**
         * Shows back, share and title in the title bar and hides the previous and next arrows; any
         * exception, such as a missing view, is printed and the rest of the title-bar setup is
         * skipped.
         */
        private void init(){
                try {
                        ImageButton btnLeft = (ImageButton) findViewById(R.id.title_btn_left);
                        shareButton = (ImageButton)findViewById(R.id.title_btn_right);
                        ImageButton btnPrevious = (ImageButton) findViewById(R.id.title_previous);
                        ImageButton btnNext = (ImageButton) findViewById(R.id.title_next);
                        videoTitleText = (TextView) findViewById(R.id.title_title);

                        btnLeft.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                        btnPrevious.setVisibility(View.INVISIBLE);
                        btnNext.setVisibility(View.INVISIBLE);
                        videoTitleText.setVisibility(View.VISIBLE);

                        videoTitleText.setText(getString(R.string.lesson_detail_title));

                        // The back icon is decoded from a raw resource stream, and the stream is
                        // closed once the bitmap exists.
                        InputStream iB = getResources().openRawResource(
                                R.raw.back_button);
                        btnLeft.setImageBitmap(BitmapFactory.decodeStream(iB));
                        iB.close();

                        btnLeft.setOnClickListener(new LessonDetailBackClickListener(LessonDetailCannotPlayVideoActivity.this));

                        AppUtils.displayDrawableImage(shareButton, R.drawable.share_button_white,
                                false);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Finds every content view before calling receiveData, because receiveData writes straight
         * into these fields. An exception while binding views is printed and shown as the
         * play-failure toast; exceptions inside receiveData are caught there and show no toast.
         */
        private void initRun(){
                try{
                        bottomPart = (ScrollView) findViewById(R.id.bottomPart);

                        playerActivity = (LinearLayout)findViewById(R.id.playerActivityLayout);
                        detailVideoTools = (LinearLayout)findViewById(R.id.detailVideoToolsBack);

                        detailVideoHandout = (LinearLayout)findViewById(R.id.detailVideoHandoutBack);
                        detailVideoHandoutImage = (ImageView)findViewById(R.id.detailVideoHandoutImage);
                        detailVideoUsefulImage = (ImageView)findViewById(R.id.detailVideoUsefulImage);
                        detailVideoUselessImage = (ImageView)findViewById(R.id.detailVideoUselessImage);
                        detailVideoUseful = (RelativeLayout)findViewById(R.id.detailVideoUsefulBack);
                        detailVideoUseless = (RelativeLayout)findViewById(R.id.detailVideoUselessBack);
                        detailVideoUsefulNum = (TextView)findViewById(R.id.detailVideoUsefulNum);
                        detailVideoUselessNum = (TextView)findViewById(R.id.detailVideoUselessNum);

                        lessonDetailVideoImage = (ImageView)findViewById(R.id.lessonDetailVideoImage);
                        detailVideoDescList = (NotScrollListview)findViewById(R.id.detailVideoDescList);

                        ImageView detailVideoHandoutArrow = (ImageView)findViewById(R.id.detailVideoHandoutArrow);

                        /** 设置讲义图片 **/
                        AppUtils.displayDrawableImage(detailVideoHandoutImage,R.drawable.handout_icon,false);

                        /** 右侧按钮设置为红色 **/
                        AppUtils.displayDrawableImage(detailVideoHandoutArrow,R.drawable.video_handout_red_arrow,false);

                        /** 视频预览图片 **/
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppConstants.SCREEN_WIDTH,  AppConstants.SCREEN_WIDTH*9/16);
                        // Keeps the preview at 16:9 across the full screen width: with
                        // SCREEN_WIDTH 1080 the height is 1080*9/16 = 607 after integer division.
                        lessonDetailVideoImage.setLayoutParams(params);

                        bottomPart.setVisibility(View.VISIBLE);

                        receiveData();

                } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(LessonDetailCannotPlayVideoActivity.this, getString(R.string.toast_play_video_fail), Toast.LENGTH_SHORT).show();
                }
        }

        /**
         * Reads all lesson data from the Intent extras and attaches every click listener. The
         * steps run in order inside one try, so the first exception, such as a missing string or
         * list extra or a non-numeric stored vote, is printed and leaves all later views unfilled
         * and their listeners unset.
         */
        private void receiveData(){
                try{
                        Intent i = getIntent();
                        int vd_id, vd_useful, vd_unuseful;
                        boolean vd_has_slides;
                        String vd_slides_url, vd_desc, vd_thumbnail;
                        ArrayList<String> vd_details_title;
                        ArrayList<String> vd_details_content;
                        ArrayList<HashMap<String, String>> vdesc_List = new ArrayList<HashMap<String, String>>();

                        screenshot = i.getStringExtra("vd_screenshot");
                        vd_details_title = i.getStringArrayListExtra("vd_details_title");
                        vd_details_content = i.getStringArrayListExtra("vd_details_content");
                        vd_desc = i.getStringExtra("vd_desc");
                        vd_thumbnail = i.getStringExtra("vd_thumbnail");

                        // Pairs titles and contents by index into maps keyed "title" and "content"
                        // for the adapter; the content list must hold at least as many entries as
                        // the title list, and an empty title list gives an empty description list.
                        for(int j=0; j<vd_details_title.size(); j++){
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("title", vd_details_title.get(j));
                                map.put("content", vd_details_content.get(j));
                                vdesc_List.add(map);
                        }
                        detailVideoDescAdapter = new VideoDetailDescriptionAdapter(context, vdesc_List);
                        detailVideoDescList.setAdapter(detailVideoDescAdapter);
                        detailVideoDescList.setHeaderDividersEnabled(true);

                        // Both counts default to 0; for example 12345 is shown as 1.2 plus the
                        // ten-thousand unit and then the times unit, while 950 is shown as 950
                        // plus the times unit.
                        vd_useful = i.getIntExtra("vd_useful", 0);
                        vd_unuseful = i.getIntExtra("vd_unuseful", 0);
                        usefulNum = vd_useful;
                        uselessNum = vd_unuseful;
                        detailVideoUsefulNum.setText(parseUsefulNum(usefulNum)+getString(R.string.unit_times));
                        detailVideoUselessNum.setText(parseUsefulNum(uselessNum)+getString(R.string.unit_times));

                        // Without the extra the id is 0, so the vote lookup below uses the key
                        // videoUseful0.
                        vd_id = i.getIntExtra("vd_id", 0);
                        videoId = vd_id;

                        // The stored vote is a string: "1" means marked useful, "-1" marked
                        // useless, and any other number, including the default "0", means neither;
                        // the red and gray icons and both flags follow that choice.
                        int isUsefulInt = Integer.parseInt(SharedPrefsHelper.getString(context, "videoUseful" + videoId, "0"));

                        if(isUsefulInt==1){
                                AppUtils.displayDrawableImage(detailVideoUsefulImage, R.drawable.useful_red, false);
                                AppUtils.displayDrawableImage(detailVideoUselessImage,R.drawable.useless_gray,false);
                                isUseful = true;
                                isUseless = false;
                        } else if(isUsefulInt==-1){
                                AppUtils.displayDrawableImage(detailVideoUsefulImage, R.drawable.useful_gray, false);
                                AppUtils.displayDrawableImage(detailVideoUselessImage,R.drawable.useless_red,false);
                                isUseful = false;
                                isUseless = true;
                        } else {
                                AppUtils.displayDrawableImage(detailVideoUsefulImage, R.drawable.useful_gray, false);
                                AppUtils.displayDrawableImage(detailVideoUselessImage,R.drawable.useless_gray,false);
                                isUseful = false;
                                isUseless = false;
                        }

                        // Vote clicks go to listeners that hold this activity; the flags, counts
                        // and count views they may need are package-visible fields.
                        detailVideoUseful.setOnClickListener(new LessonDetailUsefulClickListener(this));
                        detailVideoUseless.setOnClickListener(new LessonDetailUselessClickListener(this));

                        vd_has_slides = i.getBooleanExtra("vd_has_slides", false);
                        vd_slides_url = i.getStringExtra("vd_slides_url");

                        // The handout row appears only when the flag is set and the URL is
                        // non-empty; otherwise it becomes INVISIBLE, so it keeps its layout space,
                        // and its click listener is removed.
                        if(vd_has_slides && !vd_slides_url.equals("")){
                                String slideUrl = vd_slides_url;
                                detailVideoHandout.setVisibility(View.VISIBLE);
                                detailVideoHandout.setOnClickListener(new LessonPptClickListener(this, slideUrl));
                        } else {
                                detailVideoHandout.setVisibility(View.INVISIBLE);
                                detailVideoHandout.setOnClickListener(null);
                        }

                        // From here the title bar shows the lesson title instead of the generic
                        // one set in init.
                        videoTitle = i.getStringExtra("videoTitle");

                        videoTitleText.setText(videoTitle);

                        // A videoType of exactly "youku" makes the preview open lesson_video_url;
                        // any other value plays from the path and name extras instead.
                        if (i.getStringExtra("videoType").equals("youku")) {

                                String url = i.getStringExtra("lesson_video_url");
                                lessonDetailVideoImage.setOnClickListener(new LessonVideoYoukuClickListener(this, url));

                        } else {

                                String path = i.getStringExtra("path");
                                String name = i.getStringExtra("name");
                                lessonDetailVideoImage.setOnClickListener(new LessonVideoPlayListener(this, path, name));
                        }

                        // The share listener gets the description and the thumbnail name; share()
                        // takes the title and id as separate arguments.
                        shareButton.setOnClickListener(new LessonCannotPlayClickListener(this, vd_desc, vd_thumbnail));
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Builds one link, one description text and one picture, then gives the same title, text,
         * link and picture to each platform content object registered on mController. It ends by
         * passing the title, the picture and a LessonSharePostListener to mController.
         */
        final void share(String desc, String title, int vd_id,
                                String vd_thumbnail) {

                com.umeng.a.g.b(context, "ClickVideoShare");

                try {

                        mController.c().a(com.umeng.socialize.bean.q.WEIXIN, com.umeng.socialize.bean.q.WEIXIN_CIRCLE,
                                com.umeng.socialize.bean.q.QQ, com.umeng.socialize.bean.q.QZONE,
                                com.umeng.socialize.bean.q.SINA, com.umeng.socialize.bean.q.TENCENT,
                                com.umeng.socialize.bean.q.RENREN,
                                com.umeng.socialize.bean.q.SMS);

                        // The link carries the video id and then the common request parameters;
                        // for example vd_id 42 gives vid=42& followed by the result of
                        // CommonParam.commonParam().
                        String surl = "https://video.example/app/share_video.jsp?vid=" + vd_id + "&" + CommonParam.commonParam();

                        // The text is the app name inside the bracket strings, followed by desc,
                        // so every platform shows the app name first.
                        String surlDesc = context.getString(R.string.unit_left_bracket)  + context.getString(R.string.app_name) + context.getString(R.string.unit_right_bracket) + desc;

                        Bitmap bitmap;
                        // The thumbnail argument is a file name, not an address. The literal
                        // "null" picks the loading picture and "fail" picks the load-failed
                        // picture. Any other name is read from BASE_DIR_PATH + DEVICE_ID + "/" +
                        // name, and the load-failed picture is used when that file does not exist.
                        if (vd_thumbnail.equals("null")) {
                                InputStream iB = context.getResources().openRawResource(
                                        R.raw.day_loading);
                                bitmap = BitmapFactory.decodeStream(iB);
                                iB.close();
                        } else if (vd_thumbnail.equals("fail")) {
                                InputStream iB = context.getResources().openRawResource(
                                        R.raw.day_load_failed);
                                bitmap = BitmapFactory.decodeStream(iB);
                                iB.close();
                        } else {

                                String path = AppConstants.BASE_DIR_PATH + AppConstants.DEVICE_ID + "/" + vd_thumbnail;

                                File file = new File(path);
                                if (file.exists()) {
                                        FileInputStream iB = new FileInputStream(file);
                                        bitmap = BitmapFactory.decodeStream(iB);
                                        iB.close();
                                } else {
                                        InputStream iB = context.getResources().openRawResource(
                                                R.raw.day_load_failed);
                                        bitmap = BitmapFactory.decodeStream(iB);
                                        iB.close();
                                }

                        }

                        // Each platform block below reuses surl, title, surlDesc and the single
                        // bitmap decoded above, so every platform gets the same picture.
                        com.umeng.socialize.g.a.a_2 wxHandlerCircle = new com.umeng.socialize.g.a.a_2(context, AppConstants.CACHE_DIR_PATH,
                                AppConstants.DOWNLOAD_DIR_PATH);

                        wxHandlerCircle.d(surl);
                        wxHandlerCircle.i();

                        com.umeng.socialize.g.b.c_2 wxCircle = new com.umeng.socialize.g.b.c_2();
                        wxCircle.d(title);
                        wxCircle.a(surlDesc);

                        wxCircle.b(surl);
                        wxCircle.a(new com.umeng.socialize.media.x(context, bitmap));
                        mController.a(wxCircle);

                        com.umeng.socialize.g.a.a_2 wxHandler = new com.umeng.socialize.g.a.a_2(context, AppConstants.CACHE_DIR_PATH,
                                AppConstants.DOWNLOAD_DIR_PATH);

                        wxHandler.d(true);
                        wxHandler.d(surl);
                        wxHandler.i();

                        com.umeng.socialize.g.b.a_2 wxFriendcircle = new com.umeng.socialize.g.b.a_2();
                        wxFriendcircle.a(new com.umeng.socialize.media.x(context, bitmap));
                        wxFriendcircle.b(surl);
                        wxFriendcircle.a(surlDesc);
                        wxFriendcircle.d(title);

                        mController.a(wxFriendcircle);

                        com.umeng.socialize.sso.q qqShareContent = new com.umeng.socialize.sso.q((Activity) context,
                                AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);

                        qqShareContent.d(surl);
                        qqShareContent.i();

                        com.umeng.socialize.media.g qq = new com.umeng.socialize.media.g();
                        qq.d(title);
                        qq.a(surlDesc);
                        qq.a(new com.umeng.socialize.media.x(context, bitmap));

                        qq.b(surl);
                        mController.a(qq);

                        com.umeng.socialize.sso.c_2 qzonep = new com.umeng.socialize.sso.c_2((Activity) context,
                                AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);

                        qzonep.d(surl);
                        qzonep.i();

                        com.umeng.socialize.media.i qzone = new com.umeng.socialize.media.i();

                        qzone.d(title);

                        qzone.b(surl);
                        qzone.a(surlDesc);

                        qzone.a(new com.umeng.socialize.media.x(context, bitmap));
                        mController.a(qzone);

                        com.umeng.socialize.sso.n renrend = new com.umeng.socialize.sso.n();

                        renrend.i();

                        // This one listener instance is passed to mController twice, in the last
                        // two calls.
                        LessonSharePostListener listener = new LessonSharePostListener(this);

                        mController.a(title);

                        com.umeng.socialize.media.x image = new com.umeng.socialize.media.x(context, bitmap);

                        mController.a((UMediaObject) image);

                        mController.a(listener);

                        mController.a((Activity) context, listener);

                } catch (Exception e) {
                        // Any failure, such as an unreadable thumbnail file, is only printed, and
                        // the registrations after it are skipped.
                        e.printStackTrace();
                }

        }

        /**
         * Formats a count for display. Below 10000 it returns the plain number. Otherwise it
         * returns the count in ten-thousands with one decimal, truncated and not rounded: dropping
         * the last three digits and putting a dot before the final remaining digit turns 12345
         * into 1.2 and 123456 into 12.3, each followed by the unit_num_10000 string. Negative
         * numbers are returned unchanged.
         */
        final String parseUsefulNum(int num){

                String strNum = num+"";
                if(num >= 10000){
                        String newNum = strNum.substring(0, strNum.length()-3);
                        newNum = newNum.substring(0, newNum.length()-1) + "." + newNum.substring(newNum.length()-1, newNum.length());
                        strNum = newNum + getString(R.string.unit_num_10000);
                }
                return strNum;
        }

        /**
         * Reports a vote action for the current videoId, where i selects the op value: 0 is
         * useful_click, 1 useful_unclick, 2 unuseful_click and 3 unuseful_unclick. The request is
         * queued on the RequestManager queue and answered through LessonDetailResponseListener or
         * LessonDetailErrorCallback. An i outside 0 to 3 or an encoding error is caught and
         * printed, and nothing is sent.
         */
        final void tlxLog(int i){

                String[] uselessMark = {
                        "useful_click",
                        "useful_unclick",
                        "unuseful_click",
                        "unuseful_unclick"
                };

                try{
                        // The common parameters follow VD_OP_URL directly, then vid and op, each
                        // URL-encoded as UTF-8.
                        String url = AppConstants.VD_OP_URL
                                + CommonParam.commonParam()
                                + "&vid=" + URLEncoder.encode(videoId + "", "UTF-8")
                                + "&op=" + URLEncoder.encode(uselessMark[i], "UTF-8");

                        // With a null request body, Volley sends this JsonObjectRequest as a GET.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,new LessonDetailResponseListener(this),new LessonDetailErrorCallback(this));
                        RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);

                } catch (Exception e) {
                        e.printStackTrace();
                }

        }

        @Override
        protected void onResume() {
                super.onResume();
                com.umeng.a.g.b(context);
                com.umeng.a.g.a("LessonDetailCannotPlayVideoActivity");

                // A positive showShare counts as a finished share. It is reported and reset to 0
                // so it is counted once, and share_article is sent only when isNotInitiativeExit
                // returns true.
                if(showShare>0){
                        com.umeng.a.g.b(context, "VideoShareSuccess");
                        showShare = 0;
                        if(AppUtils.isNotInitiativeExit(context))
                        AppUtils.sendOperation(context, "share_article");
                } else {
                        showShare = 0;
                }

                // The preview is reloaded on every resume with loading and failure placeholders,
                // disk caching only, and RGB_565 pixels, which take two bytes each instead of the
                // four of ARGB_8888.
                DisplayImageOptions imageOptionsTab = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.youku_video_image_loading)
                        .showImageOnFail(R.drawable.youku_video_image_load_fail)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();

                // onResume follows onCreate, so screenshot already holds the value receiveData
                // read from the Intent.
                ImageLoader.getInstance().displayImage(screenshot, lessonDetailVideoImage, imageOptionsTab);
        }

        @Override
        protected void onPause() {
                super.onPause();
                com.umeng.a.g.a(context);
                com.umeng.a.g.b("LessonDetailCannotPlayVideoActivity");
        }


        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Leaving this screen reports watch_video whenever the user is logged in,
                // whether or not the video was opened.
                if(AppUtils.isNotInitiativeExit(context)){
                        AppUtils.sendOperation(context, "watch_video");
                }
        }
}
