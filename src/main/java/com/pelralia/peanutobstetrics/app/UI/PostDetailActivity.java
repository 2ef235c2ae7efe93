/*
 * Shows one forum post with its images and paged replies, and lets a logged-in user favourite,
 * share, report or reply to it. onCreate only binds views and image options; onResume calls
 * loadPost, which leaves only the loading layout visible and queues a Volley request. Every
 * request's callback classes are constructed with this activity, and the non-private methods such
 * as showContent, showNoNet, loadMoreReplies and showToast are the entry points left open to them.
 * Each request url is a base constant plus CommonParam, then the access token and user id from
 * SharedPrefsHelper when logged in, then the postId taken from the launching Intent. Replying goes
 * through a login check, then the static isJoined flag, then a circle-membership query and a join
 * dialog before ReplyPostActivity opens.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.CircleImageView;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.adapter.PostReplyAdapter;
import com.pelralia.peanutobstetrics.app.model.PostModel;
import com.pelralia.peanutobstetrics.app.model.ReplyItem;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PostDetailActivity extends BaseActivity {
    // UI References
    LinearLayout noNetLayout, loadingLayout;
    /**
     * Shown instead of the post when it is reported as deleted; the three status views and the
     * content view are switched so that only one state is visible at a time.
     */
    ScrollView deletedLayout;
    private ImageView noNetImage, loadingImage, deleteImage;
    private ImageButton backButton, shareButton;
    /**
     * Package-visible views are left non-private so the listener and callback classes built with
     * this activity can reach them.
     */
    ImageButton favouriteButton;
    private TextView titleView;
    PullToRefreshScrollView refreshScrollView;
    private TextView circleNameView, landlordNameView, postTitleView, postContentView, postTimeView;
    private TextView replyCountView, reportView;
    TextView replyLandlordView;
    private GridView imagesGrid;
    private CircleImageView headImageView;
    NotScrollListview replyListView; // 回复列表

    // Local Params
    private final String tag = "PostDetailActivity";
    /**
     * Built once in onCreate and shared by the head image and the image grid, so both use the same
     * placeholder and failure drawables.
     */
    private DisplayImageOptions imageOptions;
    /**
     * One share service instance per activity; share() registers every platform's content on it
     * before opening the panel.
     */
    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    Context context; // 当前 Activity 上下文
    /**
     * Post id from the launching Intent; every url builder encodes it, and if the extra is missing
     * the encoding throws and the builder falls back to an empty url.
     */
    String postId;

    /**
     * Starts as an empty model and is only read once a load has filled it; showContent and the
     * share and favourite paths all depend on its fields.
     */
    PostModel post = new PostModel();
    PostReplyAdapter postData;
    ArrayList<ReplyItem> items = new ArrayList<ReplyItem>();
    /**
     * Paging cursor appended as the next parameter by buildMoreUrl; while it is empty the request
     * carries an empty next value.
     */
    String nextCursor = "";
    boolean firstLoad = true;
    /**
     * Static, so the joined state is shared by every instance of this page; onReplyClick reads it
     * and onDestroy resets it to false.
     */
    public static boolean isJoined = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        context = this;
        postId = getIntent().getStringExtra("postId");

        // Caches on disk but not in memory, and RGB_565 stores 2 bytes per pixel instead of the 4
        // of ARGB_8888, halving the bitmap memory of the post images.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_pic_loading)
                .showImageOnFail(R.drawable.list_pic_load_failed)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Views must be bound here because the first loadPost runs from onResume, which follows
        // onCreate, and it touches these fields.
        initTitleBar();
        initStatusViews();
        initContentViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initTitleBar() {
        // 初始化
        backButton = (ImageButton) findViewById(R.id.title_btn_left);
        favouriteButton = (ImageButton) findViewById(R.id.postDetailFavouriteButton);
        shareButton = (ImageButton) findViewById(R.id.postDetailShareButton);
        titleView = (TextView) findViewById(R.id.title_title);

        // Others...
        titleView.setText(this.getString(R.string.post_detail_title));
        AppUtils.displayDrawableImage(backButton, R.drawable.back_button, false);
        AppUtils.displayDrawableImage(favouriteButton, R.drawable.not_collect, false);
        AppUtils.displayDrawableImage(shareButton, R.drawable.share_button_white, false);
        // Only the back button gets a listener here; favourite and share listeners are attached in
        // showContent once post data exists.
        backButton.setOnClickListener(new PostDetailCloseListener(this));
    }

    final void toggleFavourite() {
        // The check gates an account action: when it fails the user is sent to LogInActivity and
        // no request is made.
        if (AppUtils.isNotInitiativeExit(context)) {
            try {
                // The op parameter is chosen from the current post.isFavourite(), so the same call
                // either adds or removes the favourite; failures go to the no-net callback.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        buildFavouriteUrl(), null,
                        new PostDetailCollectCallback(this), new PostDetailNoNetCallback(this));
                RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            startActivity(new Intent(context, LogInActivity.class));
        }
    }
    // 分享
    final void share() {
        // Only reachable after showContent wires the share button, so post already holds the
        // circle id, title and content used below; any exception just aborts the share silently.
        try {
            // 设置分享至各社交平台
            shareService.c().a(
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SINA,
                    SHARE_MEDIA.TENCENT,
                    SHARE_MEDIA.RENREN,
                    SHARE_MEDIA.SMS);

            // Init Params
            String url = AppConstants.SHARE_VIDEO_URL + CommonParam.commonParam() +
                    "&circleid=" + URLEncoder.encode(post.getCircleId(), "UTF-8") + "&threadid=" +
                    URLEncoder.encode(postId, "UTF-8");
            String content = post.getContent();
            // Title is the app name wrapped in the bracket strings followed by the post title, so
            // every platform shows where the post came from.
            String title = getString(R.string.unit_left_bracket) + getString(R.string.app_name) +
                    getString(R.string.unit_right_bracket) + post.getTitle();

            // 设置微信采用链接的分享模式
            com.umeng.socialize.g.a.a_2 weixinAction = new com.umeng.socialize.g.a.a_2(context,
                    AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
            weixinAction.d(url);
            weixinAction.i();

            // Weixin Content
            com.umeng.socialize.g.b.c_2 weixinMedia = new com.umeng.socialize.g.b.c_2();
            weixinMedia.d(content);
            weixinMedia.a(title);
            weixinMedia.b(url);
            weixinMedia.a(new UMImage(context, R.drawable.ic_launcher));
            shareService.a(weixinMedia);

            // 设置朋友圈的分享样式
            com.umeng.socialize.g.a.a_2 weixinCircleAction = new com.umeng.socialize.g.a.a_2(context,
                    AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
            weixinCircleAction.d(true);
            weixinCircleAction.d(url);
            weixinCircleAction.i();

            // Weixin Circle Content
            com.umeng.socialize.g.b.a_2 weixinCircleMedia = new com.umeng.socialize.g.b.a_2();
            weixinCircleMedia.a(new UMImage(context, R.drawable.ic_launcher));
            weixinCircleMedia.b(url);
            weixinCircleMedia.a(title);
            weixinCircleMedia.d(content);
            shareService.a(weixinCircleMedia);

            // 设置 QQ 分享采用链接模式
            com.umeng.socialize.sso.q qqAction = new com.umeng.socialize.sso.q(PostDetailActivity.this,
                    AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
            qqAction.d(url);
            qqAction.i();

            // QQ Content
            com.umeng.socialize.media.g qqMedia = new com.umeng.socialize.media.g();
            qqMedia.d(content);
            qqMedia.a(title);
            qqMedia.a(new UMImage(context, R.drawable.ic_launcher));
            qqMedia.b(url);
            shareService.a(qqMedia);

            // 设置 Qzone
            com.umeng.socialize.sso.c_2 qzoneAction = new com.umeng.socialize.sso.c_2(PostDetailActivity.this,
                    AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
            qzoneAction.d(url);
            qzoneAction.i();

            // Qzone Content
            com.umeng.socialize.media.i qzoneMedia = new com.umeng.socialize.media.i();
            qzoneMedia.d(content);
            qzoneMedia.b(url);
            qzoneMedia.a(title);
            qzoneMedia.a(new UMImage(context, R.drawable.ic_launcher));
            shareService.a(qzoneMedia);

            // 添加短信
            new com.umeng.socialize.sso.n().i();

            // 设置默认文字和图片
            shareService.a(content);
            // Content and image set here act as the fallback for platforms that received no
            // specific media object above.
            shareService.a((UMediaObject) new UMImage(context, R.drawable.ic_launcher));

            // 弹出 Dialog
            shareService.a(PostDetailActivity.this, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 内容 View 初始化
    private void initStatusViews() {
        try {
            noNetLayout = (LinearLayout) findViewById(R.id.noNetBack);
            loadingLayout = (LinearLayout) findViewById(R.id.loadingBack);
            noNetImage = (ImageView) findViewById(R.id.noNetImage);
            loadingImage = (ImageView) findViewById(R.id.loadingImage);
            deletedLayout = (ScrollView) findViewById(R.id.postDeletedBack);
            deleteImage = (ImageView) findViewById(R.id.postDetailDeleteImage);

            // Others...
            AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
            AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);
            AppUtils.displayDrawableImage(deleteImage, R.drawable.no_data_person, false);

            // All status layouts start hidden; which one shows is decided later by loadPost,
            // showNoNet and showContent.
            noNetLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            deletedLayout.setVisibility(View.GONE);
            noNetImage.setOnClickListener(new PostDetailReportClickListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void initContentViews() {
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.postDetailScrollView);
        circleNameView = (TextView) findViewById(R.id.postDetailCicleName);
        landlordNameView = (TextView) findViewById(R.id.postDetailLandlordName);
        postTitleView = (TextView) findViewById(R.id.postDetailLandlordPostTitle);
        postContentView = (TextView) findViewById(R.id.postDetailLandlordPostContent);
        postTimeView = (TextView) findViewById(R.id.postDetailLandlordPostTime);
        replyCountView = (TextView) findViewById(R.id.postDetailLandlordPostReply);
        reportView = (TextView) findViewById(R.id.postDetailLandlordPostReport);
        replyLandlordView = (TextView) findViewById(R.id.postDetailReplyLandlord);
        headImageView = (CircleImageView) findViewById(R.id.postDetailLandlordHeadImage);
        replyListView = (NotScrollListview) findViewById(R.id.postDetailReplyList);
        imagesGrid = (GridView) findViewById(R.id.postDetailLandlordContentImageBack);

        // Others...
        circleNameView.setOnClickListener(new PostDetailCircleClickListener(this));
        replyCountView.setOnClickListener(new PostDetailReplyClickListener(this));
        replyLandlordView.setOnClickListener(new PostDetailLikeClickListener(this));
        reportView.setOnClickListener(new PostDetailMoreClickListener(this));
        // Blanking the last-updated label and setting pull-up labels matches PULL_FROM_END below,
        // where only dragging past the bottom triggers the refresh listener.
        refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        refreshScrollView.getLoadingLayoutProxy()
                .setPullLabel(getString(R.string.pull_refresh_pull_up_for_more));
        refreshScrollView.getLoadingLayoutProxy()
                .setRefreshingLabel(getString(R.string.pull_refresh_refreshing));
        refreshScrollView.getLoadingLayoutProxy()
                .setReleaseLabel(getString(R.string.pull_refresh_release_for_data));
        // Refresh from the end is used for paging replies, not for reloading the post from the
        // top.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshScrollView.setOnRefreshListener(new PostDetailRefreshListener(this));
    }

    /**
     * Kept as a short entry point used by the listeners; it simply restarts the full post load.
     */
    final void showLoading() {
        loadPost();
    }
    final void loadMore() {
        loadMoreReplies();
    }
    // 回复楼主
    final void onActionClick() {
        onReplyClick();
    }
    // 回复按钮的事件
    final void onReplyClick() {
        // Three outcomes: not logged in opens login, logged in and already joined opens the reply
        // page, otherwise the circle membership is queried first.
        if (AppUtils.isNotInitiativeExit(context)) {
            if(isJoined){
                openReplyActivity();
            }else {
                joinCircle();
            }
        } else {
            startActivity(new Intent(context, LogInActivity.class));
        }
    }
    // 开启回复Activity
    final void openReplyActivity() {
        // Empty replyTo and replyFloor with the landlord name address the reply to the post itself
        // rather than to a reply floor.
        Intent replyIntent = new Intent(context, ReplyPostActivity.class);
        replyIntent.putExtra("postId", postId);
        replyIntent.putExtra("replyTo", "");
        replyIntent.putExtra("replyFloor", "");
        replyIntent.putExtra("replyName", post.getLandlordName());
        startActivity(replyIntent);
    }
    // 回复第一步：查询是否加入相关圈子
    private void joinCircle() {
        try {
            // 设置加载 Loading Dialog
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.wait_loading));
            progressDialog.show();

            // Unlike loadCircle, login parameters are always appended, because this path is only
            // reached after the login check in onReplyClick.
            String url = AppConstants.CIRCLE_DETAIL_URL + CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token",
                            ""), "UTF-8") + "&userid=" + URLEncoder.encode(SharedPrefsHelper
                    .getString(context, "userid", ""), "UTF-8") + "&circleid=" +
                    URLEncoder.encode(post.getCircleId(), "UTF-8");

            // 发送网络请求
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                    new PostDetailJoinCircleCallback(this, progressDialog),
                    new PostDetailJoinCircleErrorCallback(this, progressDialog));
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // 回复第二步：如果没有加入相关圈子，要弹出 Dialog
    final void showJoinDialog() {
        // Negative and positive buttons get separate listener objects built with this activity;
        // the dialog itself keeps no state.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // 设置 Alert Dialog 的参数
        builder.setTitle(getString(R.string.post_detail_join_alert_title));
        builder.setMessage(getString(R.string.post_detail_join_alert_msg));
        builder.setNegativeButton(getString(R.string.post_detail_join_alert_cancel),
                new PostDetailDismissListener(this));
        builder.setPositiveButton(getString(R.string.post_detail_join_alert_join),
                new PostDetailDeleteConfirmListener(this));
        builder.show();
    }
    // 回复第三步：加入圈子
    final void addToCircle() {
        try {
            // The op value add marks this as a join request against the same circle id the post
            // belongs to.
            String url = AppConstants.CIRCLE_ADD_URL + CommonParam.commonParam() + "&access=" +
                    URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8")
                    + "&userid=" + URLEncoder.encode(SharedPrefsHelper
                    .getString(context, "userid", ""), "UTF-8") +
                    "&op=" + URLEncoder.encode("add", "UTF-8") +
                    "&circleid=" + URLEncoder.encode(post.getCircleId(), "UTF-8");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                    new PostDetailAddCircleCallback(this), new PostDetailAddCircleErrorCallback(this));
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // Report 举报相关方法
    final void showReportDialog() {
        // Reporting requires login; the confirm listener is expected to lead to reportPost, which
        // sends the request.
        if (AppUtils.isNotInitiativeExit(context)) {
            try {
                // 创建 Builder 对象
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.post_detail_report_alert_title));
                builder.setMessage(getString(R.string.post_detail_report_alert_msg));
                builder.setNegativeButton(getString(R.string.post_detail_report_alert_cancel),
                        new PostDetailDismissDialogListener(this));
                builder.setPositiveButton(getString(R.string.post_detail_report_alert_sure),
                        new PostDetailReportConfirmListener(this));
                builder.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            startActivity(new Intent(context, LogInActivity.class));
        }
    }
    final void reportPost() {
        try {
            // buildReportUrl tags the request with type article, so the report targets the post
            // and not a reply.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    buildReportUrl(), null, new PostDetailReportCallback(this),
                    new PostDetailReportErrorCallback(this));
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // 详情页 Load 体系方法： 初始加载，加载更多评论，无网状态

    /**
     * 加载圈子信息
     */
    final void loadCircle() {
        // Shows a progress dialog and passes it to both the success and error callbacks, the same
        // pattern as joinCircle.
        try {
            // Loading Dialog
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.wait_loading));
            progressDialog.show();

            // 组装请求地址，已登录时附带登录参数
            String url = AppConstants.CIRCLE_DETAIL_URL + CommonParam.commonParam();
            // Token and user id are optional here: a logged-out user can still load circle data,
            // just without personal fields.
            if (AppUtils.isNotInitiativeExit(context)) {
                url += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "token", ""), "UTF-8") + "&userid=" +
                        URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""),
                                "UTF-8");
            }
            url += "&circleid=" + URLEncoder.encode(post.getCircleId(), "UTF-8");

            // 发送网络请求
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                    new CircleDataCallback(this, progressDialog),
                    new CircleDataErrorCallback(this, progressDialog));
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 初始加载数据的方法
     * 动作：(1)修改可视状态 (2)加载数据
     */
    private void loadPost() {
        try {
            // 设置可视状态
            loadingLayout.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            replyLandlordView.setVisibility(View.GONE);
            refreshScrollView.setVisibility(View.GONE);
            deletedLayout.setVisibility(View.GONE);
            // Favourite and share listeners are removed so they cannot act on stale or empty post
            // data until showContent reattaches them.
            favouriteButton.setOnClickListener(null);
            shareButton.setOnClickListener(null);

            // 发送请求
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(buildPostUrl(), null, new ArticleDataCallback(this), new ArticleErrorCallback(this));
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 加载更多贴子评论
     */
    final void loadMoreReplies() {
        try {
            // Uses nextCursor through buildMoreUrl, so each call asks for the page after the one
            // last recorded.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(buildMoreUrl(), null,
                    new ReplyListCallback(this), new ReplyListErrorCallback(this));
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 无网状况
     */
    final void showNoNet() {
        // Mirror image of loadPost's visibility set, with the no-net layout in place of the
        // loading layout.
        loadingLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
        replyLandlordView.setVisibility(View.GONE);
        refreshScrollView.setVisibility(View.GONE);
        deletedLayout.setVisibility(View.GONE);
    }
    /**
     * 显示正常的数据视图的步骤
     */
    final void showContent() {
        // 设置可视化、事件初始化
        loadingLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        replyLandlordView.setVisibility(View.VISIBLE);
        refreshScrollView.setVisibility(View.VISIBLE);
        deletedLayout.setVisibility(View.GONE);
        // Listeners are attached only here, which is what guarantees share() and toggleFavourite()
        // see a filled post.
        favouriteButton.setOnClickListener(new PostDetailBackClickListener(this));
        shareButton.setOnClickListener(new PostDetailShareClickListener(this));

        // 设置数据
        ImageLoader.getInstance().displayImage(post.getHeadImageUrl(), headImageView, imageOptions);
        landlordNameView.setText(post.getLandlordName());
        circleNameView.setText(post.getCircleName());
        postTitleView.setText(post.getTitle());
        postContentView.setText(post.getContent());
        postTimeView.setText(post.getTime());
        // The favourite icon is redrawn on every showContent so it follows the latest isFavourite
        // value, for example after a collect request.
        if (post.isFavourite())
            AppUtils.displayDrawableImage(favouriteButton, R.drawable.already_collected, false);
        else {
            AppUtils.displayDrawableImage(favouriteButton, R.drawable.not_collect, false);
        }

        // 添加图片 Grid 数据
        imagesGrid.setAdapter(new ImageGridAdapter());
        imagesGrid.setOnItemClickListener(new ImageItemClickListener(this));
    }
    /**
     * 组装 初始加载数据 Url 的方法
     * @return String 数据请求的地址
     */
    private String buildPostUrl() {
        // Any exception during encoding resets the url to an empty string instead of returning a
        // partial one.
        String url = "";
        try {
            url = AppConstants.ARTICLE_DETAIL_URL + CommonParam.commonParam();
            // Token and user id are added only for a logged-in user, so the post can still be
            // loaded anonymously.
            if (AppUtils.isNotInitiativeExit(context)) {
                url += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "token", ""), "UTF-8") + "&userid=" +
                        URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""),
                                "UTF-8");
            }
            url += "&id=" + URLEncoder.encode(postId, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            url = "";
        }
        return url;
    }
    /**
     * 组装 加载更多事件 Url 的方法
     * @return String 数据请求的地址
     */
    private String buildMoreUrl() {
        String url = "";
        try {
            url = AppConstants.REPLY_LIST_URL + CommonParam.commonParam();
            if (AppUtils.isNotInitiativeExit(context)) {
                url += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "token", ""), "UTF-8") + "&userid=" +
                        URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""),
                        "UTF-8");
            }
            url += "&id=" + URLEncoder.encode(postId, "UTF-8");
            // Example: with nextCursor empty the url ends in "&id=<post>&next=", asking for the
            // first reply page.
            url += "&next=" + URLEncoder.encode(nextCursor, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            url = "";
        }
        return url;
    }
    /**
     * 组装 收藏/取消收藏 Url 的方法
     * @return String 数据请求的地址
     */
    private String buildFavouriteUrl() {
        String url = "";
        try {
            // Login parameters are always appended here, since toggleFavourite only calls this
            // after the login check.
            url = AppConstants.ARTICLE_COLLECT_URL + CommonParam.commonParam() + "&access=" +
                    URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8")
                    + "&userid=" + URLEncoder.encode(SharedPrefsHelper
                    .getString(context, "userid", ""), "UTF-8") +
                    "&id=" + URLEncoder.encode(postId, "UTF-8");
            // Example: when post.isFavourite() is true the op is decollect, when false it is
            // collect, so one button toggles both ways.
            url += "&op=" + URLEncoder.encode(post.isFavourite() ? "decollect" : "collect", "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            url = "";
        }
        return url;
    }
    /**
     * 组装 举报 Url 的方法
     * @return String 数据请求的地址
     */
    private String buildReportUrl() {
        String url = "";
        try {
            // Login parameters are conditional like buildPostUrl, although showReportDialog
            // already requires login before the report can be sent.
            url = AppConstants.ARTICLE_REPORT_URL + CommonParam.commonParam();
            if (AppUtils.isNotInitiativeExit(context)) {
                url += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "token", ""), "UTF-8") + "&userid=" +
                        URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""),
                                "UTF-8");
            }
            url += "&type=" + URLEncoder.encode("article", "UTF-8");
            url += "&id=" + URLEncoder.encode(postId, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            url = "";
        }
        return url;
    }
    final void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.g.b(this);
        com.umeng.a.g.a(tag);
        // Reloading on every resume means returning from the reply or login screens refreshes the
        // post, its favourite state and its replies.
        loadPost();
    }
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(tag);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static flag keeps the joined state from leaking into the next post detail
        // page that is opened.
        isJoined = false;
    }

    /**
     * Image Adapter.
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Assumes post.getImages() is non-null; the adapter is only set in showContent, after
            // post data has loaded.
            return post.getImages().size();
        }

        @Override
        public Object getItem(int position) {
            return post.getImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ImageView imageView;
                // Recycles the grid's view when offered one, sizing and cropping new views only
                // once.
                if (convertView == null) {
                    imageView = new ImageView(context);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(getImageSize(), getImageSize()));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    imageView = (ImageView) convertView;
                }
                // Each cell loads its URL with the shared imageOptions; on any exception the
                // method returns null instead of a view.
                ImageLoader.getInstance().displayImage((String) post.getImages().get(position), imageView, imageOptions);
                return imageView;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        // 每行三张图片，减去两侧边距后的边长
        private int getImageSize() {
            // Example: with a 1080 px screen and dpToPx returning 72 for 24 and 60 for 20, (1080 -
            // 72 - 60) / 3 = 316 px, with integer division dropping any remainder.
            return (AppConstants.SCREEN_WIDTH - AppUtils.dpToPx(context, 24) -
                    AppUtils.dpToPx(context, 20)) / 3;
        }

    }
}
