/*
 * Shows one circle's header, a join or quit image, and a paged XListView of the circle's posts
 * filtered by postsType. The header image, name and description come from static fields on
 * CirclePostListActivity. Loading follows the same pattern as the circle feed: a URL with the
 * shared params, credentials, nextToken, circleId and type goes into a Volley request, whose
 * listeners fill posts and switch the loading, no-network and no-data panels. Membership state
 * lives in the static CirclePostListActivity.pendingWritePost. The join click,
 * CirclePostsJoinResponseListener, onResume and setUserVisibleHint read or write that flag and
 * redraw joinButton to match it.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.XListView.XListView;
import com.pelralia.peanutobstetrics.app.adapter.PostListAdapter;
import com.pelralia.peanutobstetrics.app.model.CirclePost;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CirclePostsListFragment extends Fragment implements XListView.XListViewListener {
    /**
     * Argument key for the posts type, which is sent as the type query parameter.
     */
    public static final String POSTS_TYPE_ARG = "CirclePostsType";

    public final String TAG = "CirclePostsListFragment";

    /**
     * Stays "c" when the fragment has no arguments bundle.
     */
    private String postsType = "c";

    Context context;

    private View rootView;

    private TextView circleTitle;

    private TextView circleDesc;

    private ImageView circleImage;

    /**
     * Package-private so that CirclePostsJoinResponseListener can swap its image after a join or
     * quit.
     */
    ImageView joinButton;

    XListView postsList;

    PostListAdapter adapter;

    LinearLayout noNetLayout;

    LinearLayout loadingLayout;

    ScrollView noDataLayout;

    private ImageView noNetImage;

    private ImageView loadingImage;

    private ImageView noDataImage;

    /**
     * The adapter's backing list. It is filled in place and never replaced.
     */
    ArrayList<CirclePost> posts = new ArrayList<CirclePost>();

    /**
     * Paging cursor sent as next. An empty value means the first page.
     */
    String nextToken = "";

    /**
     * Set to true by onLoadMore and to false by onRefresh or onResume, each time before the
     * request is queued.
     */
    boolean loadMore = false;

    public CirclePostsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // When getArguments() returns null the default "c" stays. Otherwise the argument is taken
        // as is, including null when the key is absent.
        postsType = getArguments() != null ? getArguments().getString(POSTS_TYPE_ARG) : "c";
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        rootView = inflater.inflate(R.layout.fragment_circle_posts_list, container, false);
        // initNoDataViews must run first, because initViews ends with loadPosts, which sets the
        // panel visibilities.
        initNoDataViews();
        initViews();
        return rootView;
    }

    private void initViews() {
        circleTitle = (TextView) rootView.findViewById(R.id.postsCircleTitle);
        circleDesc = (TextView) rootView.findViewById(R.id.postsCircleDesc);
        circleImage = (ImageView) rootView.findViewById(R.id.postsCircleImage);
        joinButton = (ImageView) rootView.findViewById(R.id.postsCircleJoin);

        postsList = (XListView) rootView.findViewById(R.id.circlePostsList);
        postsList.setPullLoadEnable(true);
        postsList.setXListViewListener(this);
        adapter = new PostListAdapter(context, posts, false);
        postsList.setAdapter(adapter);

        // Caches on disk only, and RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which
        // halves the header bitmap's memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_pic_loading)
                .showImageOnFail(R.drawable.list_pic_load_failed)
                .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(CirclePostListActivity.circleImage, circleImage, options);
        circleTitle.setText(CirclePostListActivity.circleName);
        circleDesc.setText(CirclePostListActivity.circleDescription);

        // The same choice as updateJoinButton, made here so the image is right before the first
        // resume.
        if(CirclePostListActivity.pendingWritePost) {
            AppUtils.displayDrawableImage(joinButton, R.drawable.quit_circle_btn, false);
        } else {
            AppUtils.displayDrawableImage(joinButton, R.drawable.join_circle_btn, false);
        }

        joinButton.setOnClickListener(new CirclePostsJoinClickListener(this));

        // Resets paging on each view creation, because posts can survive from an earlier view of
        // this fragment instance.
        nextToken = "";
        posts.clear();
        loadPosts();
    }

    private void initNoDataViews() {
        noDataLayout = (ScrollView) rootView.findViewById(R.id.circlePostsNoDataBack);
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.noNetBack);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingBack);
        loadingImage = (ImageView) rootView.findViewById(R.id.loadingImage);
        noNetImage = (ImageView) rootView.findViewById(R.id.noNetImage);
        noDataImage = (ImageView) rootView.findViewById(R.id.circlePostsNoDataImage);
        AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);
        AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
        AppUtils.displayDrawableImage(noDataImage, R.drawable.no_data_person, false);
        noDataLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Tapping the no-network image restarts from the first page through reloadPosts.
        noNetImage.setOnClickListener(new CirclePostsRetryClickListener(this));
    }

    /**
     * Clears the rows first so that loadPosts shows the loading panel. loadMore keeps whatever
     * value it had.
     */
    final void reloadPosts() {
        nextToken = "";
        posts.clear();
        loadPosts();
    }

    /**
     * Sends the request only when AppUtils.isNotInitiativeExit(context) is true. Otherwise it
     * opens LogInActivity and sends nothing, so the button and the flag stay unchanged.
     */
    void joinOrQuit(String op) {
        if(AppUtils.isNotInitiativeExit(context)) {
            requestJoinOrQuit(op);
        } else {
            Intent intent = new Intent(context, LogInActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Example: op "add" ends the URL with &op=add&circleid=<encoded circleId>. The reply goes to
     * CirclePostsJoinResponseListener with the same op, and request errors go to
     * NoNetErrorListener.
     */
    private void requestJoinOrQuit(String op) {
        try {
            // The credentials are always added here, because joinOrQuit reaches this method only
            // after its check passes.
            String url = AppConstants.CIRCLE_ADD_URL + CommonParam.commonParam();
            url += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                    "token", ""), "UTF-8") +
                    "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                    "userid", ""), "UTF-8");
            url += "&op=" + URLEncoder.encode(op, "UTF-8") +
                    "&circleid=" + URLEncoder.encode(CirclePostListActivity.circleId, "UTF-8");
            JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null,
                    new CirclePostsJoinResponseListener(this, op),
                    new NoNetErrorListener(this));
            RequestManager.getInstance(context).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPosts() {
        try {
            // The loading panel covers everything only when no posts are shown. Otherwise the list
            // stays visible during a refresh or load-more.
            if(posts.size() <= 0) {
                noDataLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.GONE);
                postsList.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            JsonObjectRequest jsonRequest = new JsonObjectRequest(buildPostsUrl(), null,
                    new PostListSuccessListener(this), new PostListErrorListener(this));

            RequestManager.getInstance(context).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the circle feed URL but with this circle's id and postsType. For example, a
     * first load with the default type ends with &next=&circleid=<id>&type=c. Any exception,
     * including a null value passed to URLEncoder.encode, returns an empty string.
     */
    private String buildPostsUrl() {
        String url = "";
        try {
            url = AppConstants.ARTICLE_LIST_URL + CommonParam.commonParam();
            if (AppUtils.isNotInitiativeExit(context))
                url += "&access="
                        + URLEncoder.encode(SharedPrefsHelper.getString(context,
                                "token", ""), "UTF-8")
                        + "&userid="
                        + URLEncoder.encode(SharedPrefsHelper.getString(context,
                                "userid", ""), "UTF-8");
            url += "&next=" + URLEncoder.encode(nextToken, "UTF-8")
                    + "&circleid=" + URLEncoder.encode(CirclePostListActivity.circleId, "UTF-8")
                    + "&type=" + URLEncoder.encode(postsType, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }
        return url;
    }

    /**
     * Hides the list, loading and no-data views in favour of the no-network panel, whose image
     * offers a retry.
     */
    final void showNoNet() {
        noDataLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
        postsList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        nextToken = "";
        loadMore = false;
        loadPosts();
    }

    @Override
    public void onLoadMore() {
        loadMore = true;
        loadPosts();
    }

    /**
     * Ends both XListView indicators and stamps the header with the current time. The pattern has
     * two spaces between the date and the time.
     */
    final void stopRefreshAndUpdateTime() {
        postsList.stopRefresh();
        postsList.stopLoadMore();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        String currentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        postsList.setRefreshTime(currentDate);
    }

    /**
     * Called only from onResume(), while the join dialog is showing and the user has not joined.
     */
    private void requestCircleInfo() {
        try {
            String url = AppConstants.CIRCLE_DETAIL_URL + CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                    "token", ""), "UTF-8") +
                    "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                    "userid", ""), "UTF-8") +
                    "&circleid=" + URLEncoder.encode(CirclePostListActivity.circleId, "UTF-8");
            JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null,
                    new CircleAddedSuccessListener(this), new LogErrorListener(this));
            RequestManager.getInstance(context).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the circle with the server only while the join dialog is up and the flag says
        // the user has not joined. Otherwise it just redraws the button from the flag.
        if(CirclePostListActivity.isJoinDialogShowing && !CirclePostListActivity.pendingWritePost) {
            requestCircleInfo();
        } else {
            updateJoinButton();
        }

        // Loads the first page whenever nothing is shown, for example on first display or after a
        // failed load.
        if (posts.size() <= 0) {
            nextToken = "";
            loadMore = false;
            loadPosts();
        }
    }

    /**
     * The quit image when pendingWritePost is true and the join image otherwise. This matches the
     * op that CirclePostsJoinClickListener will send on the next tap.
     */
    final void updateJoinButton() {
        if(CirclePostListActivity.pendingWritePost) {
            AppUtils.displayDrawableImage(joinButton, R.drawable.quit_circle_btn, false);
        } else {
            AppUtils.displayDrawableImage(joinButton, R.drawable.join_circle_btn, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws only when the page becomes visible. joinButton is null until the view is created.
        if(isVisibleToUser) {
            if(joinButton != null) {
                updateJoinButton();
            }
        }
    }

    void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
}
