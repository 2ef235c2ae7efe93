/*
 * Shows a paged feed of circle posts in an XListView, with full-screen loading, no-network and
 * no-data panels that take the list's place. Each load builds a URL from the shared params, the
 * saved token and userid, and nextPageToken, then queues a Volley JsonObjectRequest.
 * DynamicListSuccessListener and DynamicListErrorListener then fill circleItems, switch panels and
 * stop the list's indicators through this fragment's package-private fields and methods.
 * Pull-to-refresh, load-more, the retry image and onResume all lead to loadDynamics. They differ
 * only in whether nextPageToken, loadMore and circleItems are reset first.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.AllCircleActivity;
import com.pelralia.peanutobstetrics.app.UI.CircleActivity;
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

public class CircleDynamicFragment extends Fragment implements XListView.XListViewListener {
    private final String TAG = "CircleDynamicFragment";

    LinearLayout noNetLayout;

    LinearLayout loadingLayout;

    ScrollView noDataLayout;

    private View rootView;

    private ImageView noNetImage;

    private ImageView loadingImage;

    private TextView joinCircleText;

    private ImageView joinCircleImage;

    XListView circleList;

    PostListAdapter adapter;

    Context context;

    /**
     * Backing list shared with the adapter. The listeners change it in place and then call
     * notifyDataSetChanged, so the list object is never replaced.
     */
    ArrayList<CirclePost> circleItems = new ArrayList<CirclePost>();

    /**
     * Paging cursor sent as the next parameter. An empty value asks for the first page, and
     * DynamicListSuccessListener stores the server's next value here after each OK response.
     */
    String nextPageToken = "";

    /**
     * Read by DynamicListSuccessListener: false means the response replaces circleItems, true
     * means it is appended to them.
     */
    boolean loadMore = false;

    public CircleDynamicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstance) {
        Log.i(TAG, "CircleDynamicFragmentonCreateView");
        rootView = inflater.inflate(R.layout.fragment_circle_dynamic, container, false);
        // initViews must run before loadDynamics, because loadDynamics toggles the panel views
        // that initViews looks up.
        initViews();

        circleList = (XListView) rootView.findViewById(R.id.circleDynamicList);
        // Enables the footer load-more gesture, which calls onLoadMore.
        circleList.setPullLoadEnable(true);
        circleList.setXListViewListener(this);
        adapter = new PostListAdapter(context, circleItems, true);
        circleList.setAdapter(adapter);

        // The fragment instance and its circleItems can outlive a destroyed view, so every view
        // creation resets paging and starts again at the first page.
        nextPageToken = "";
        circleItems.clear();
        loadMore = false;
        loadDynamics();
        return rootView;
    }

    private void initViews() {
        // A failed lookup or cast is only printed. Any views after it in this block stay unset.
        try {
            noNetLayout = (LinearLayout) rootView.findViewById(R.id.noNetBack);
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingBack);
            noNetImage = (ImageView) rootView.findViewById(R.id.noNetImage);
            loadingImage = (ImageView) rootView.findViewById(R.id.loadingImage);
            noDataLayout = (ScrollView) rootView.findViewById(R.id.circleDynamicNoDataBack);
            joinCircleText = (TextView) rootView.findViewById(R.id.circleDynamicJoinCircle);
            joinCircleImage = (ImageView) rootView.findViewById(R.id.circleDynamicJoinCircleImage);
            LinearLayout joinCircleLayout = (LinearLayout) rootView.findViewById(R.id.circleDynamicNoDataContent);

            AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
            AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);
            AppUtils.displayDrawableImage(joinCircleImage, R.drawable.no_data_tv, false);

            noNetLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);

            // Tapping the no-network image starts again from the first page through
            // resetAndReload.
            noNetImage.setOnClickListener(new DynamicRetryClickListener(this));
            joinCircleLayout.setOnClickListener(new DynamicAllCirclesClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike onRefresh, this clears the rows at once, so loadDynamics shows the loading panel.
     * loadMore keeps whatever value it had.
     */
    final void resetAndReload() {
        nextPageToken = "";
        circleItems.clear();
        loadDynamics();
    }

    final void openAllCircles() {
        startActivity(new Intent(context, AllCircleActivity.class));
    }

    private void loadDynamics() {
        try {
            // The loading panel replaces everything only when nothing is on screen. When rows are
            // present, the list stays visible while a refresh or load-more runs.
            if (circleItems.size() <= 0) {
                noDataLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.GONE);
                circleList.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
            // The response goes to DynamicListSuccessListener or DynamicListErrorListener, and
            // both hold this fragment.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(buildRequestUrl(), null,
                    new DynamicListSuccessListener(this), new DynamicListErrorListener(this));
            RequestManager.getInstance(context).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showNoNet() {
        noDataLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
        circleList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Example for a signed-in user on the first page: the base URL and common params, then
     * &access=<token>&userid=<id>, then &next=&circleid=&type=. Here circleid and type are always
     * sent empty. Any exception returns an empty string.
     */
    private String buildRequestUrl() {
        String s = "";
        try {
            s = AppConstants.ARTICLE_LIST_URL + CommonParam.commonParam();
            // The token and userid are added only when AppUtils.isNotInitiativeExit(context) is
            // true. Otherwise the request carries no credentials.
            if (AppUtils.isNotInitiativeExit(context))
                s += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "token", ""), "UTF-8") + "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "userid", ""), "UTF-8");
            s += "&next=" + URLEncoder.encode(nextPageToken, "UTF-8") + "&circleid=" + URLEncoder.encode("", "UTF-8") + "&type=" + URLEncoder.encode("", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Asks for the first page but keeps the current rows. With loadMore false, the success
     * listener clears them only when the response arrives.
     */
    @Override
    public void onRefresh() {
        nextPageToken = "";
        loadMore = false;
        loadDynamics();
    }

    /**
     * Sends the stored nextPageToken, and loadMore set to true makes the success listener append
     * the new rows.
     */
    @Override
    public void onLoadMore() {
        loadMore = true;
        loadDynamics();
    }

    /**
     * Both listeners call this at the end of every response. It ends either gesture and stamps the
     * header with the current local time, with two spaces between date and time.
     */
    final void stopRefreshAndUpdateTime() {
        circleList.stopRefresh();
        circleList.stopLoadMore();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        String currentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        circleList.setRefreshTime(currentDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is a static flag on CircleActivity. Clearing it here means a single resume
        // consumes it.
        if (CircleActivity.needRefresh) {
            CircleActivity.needRefresh = false;
            nextPageToken = "";
            loadMore = false;
            circleItems.clear();
            loadDynamics();
        } else if (circleItems.size() <= 0) {
            nextPageToken = "";
            loadMore = false;
            circleItems.clear();
            loadDynamics();
        }
    }

    void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
}
