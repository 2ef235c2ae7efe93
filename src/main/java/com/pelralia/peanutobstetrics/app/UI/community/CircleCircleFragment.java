/*
 * Shows the user's joined circles, using a layout with four mutually exclusive states: loading, no
 * network, no data and content. It fetches the circle list through the RequestManager queue, and
 * CircleCircleResponseListener and CircleFragmentErrorListener fill the shared circles list and
 * pick the state. The adapter is bound once in onCreateView to that same circles list, so the
 * listeners only mutate the list and notify. Small click-listener classes call back into the
 * package-private methods here to retry or to open AllCircleActivity.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.adapter.CircleListAdapter;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;
import com.pelralia.peanutobstetrics.app.model.CircleItem;

import java.net.URLEncoder;
import java.util.ArrayList;

public class CircleCircleFragment extends android.support.v4.app.Fragment {
    private final String tag = "CircleCircleFragment";
    Context context;
    private View rootView;
    private NotScrollListview circleList;
    ScrollView contentLayout;
    LinearLayout noNetLayout;
    LinearLayout loadingLayout;
    private ImageView noNetImage;
    private ImageView loadingImage;
    ScrollView noDataLayout;
    private TextView joinCircleText;
    private ImageView joinCircleImage;
    private TextView joinMoreCircleText;
    CircleListAdapter circleAdapter;
    /**
     * Shared with CircleCircleResponseListener, which refills it in place; the adapter was handed
     * this instance, so it is cleared and refilled rather than reassigned.
     */
    ArrayList<CircleItem> circles = new ArrayList<CircleItem>();
    private ImageView myCircleImage;
    private ImageView myCircleArrow;
    private TextView myCircleJoinMoreText;
    private ImageView joinMoreImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity is cached in onCreate, before onCreateView runs, and serves as the
        // context for the adapter, toasts, preferences and the request queue.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_circle_circle, container,
                false);
        // Must run before loadCircles at the end of this method, which reads noNetLayout,
        // loadingLayout and noDataLayout.
        initNoNetViews();
        circleList = (NotScrollListview) rootView
                .findViewById(R.id.circleCircleList);
        joinMoreCircleText = (TextView) rootView
                .findViewById(R.id.circleCircleJoinMoreCircle);
        contentLayout = (ScrollView) rootView
                .findViewById(R.id.circleCircleContentBack);
        myCircleImage = (ImageView) rootView
                .findViewById(R.id.circleCircleMyCircleImage);
        myCircleArrow = (ImageView) rootView
                .findViewById(R.id.circleCircleMyCircleRightArrow);
        myCircleJoinMoreText = (TextView) rootView
                .findViewById(R.id.circleCircleMyCircleJoinMore);
        joinMoreImage = (ImageView) rootView
                .findViewById(R.id.circleCircleJoinMoreCircleImage);

        AppUtils.displayDrawableImage(myCircleArrow,
                R.drawable.personal_right_arrow_small, false);
        AppUtils.displayDrawableImage(myCircleImage,
                R.drawable.circle_my_circle_back, false);
        AppUtils.displayDrawableImage(joinMoreImage,
                R.drawable.circle_add_more_circle, false);

        // Emptying the list before binding makes a recreated view start with no items, so
        // loadCircles shows the loading layout.
        circles.clear();
        circleAdapter = new CircleListAdapter(context, circles, false, "");
        circleList.setAdapter(circleAdapter);

        joinMoreCircleText.setOnClickListener(new JoinMoreCircleClickListener(CircleCircleFragment.this));

        myCircleJoinMoreText.setOnClickListener(new MyCircleMoreClickListener(CircleCircleFragment.this));

        loadCircles();

        return rootView;
    }

    private void initNoNetViews() {
        // Each lookup sits inside the try, so a missing view only prints a stack trace; the three
        // state layouts start hidden until loadCircles or a listener picks one.
        try {
            noNetLayout = (LinearLayout) rootView.findViewById(R.id.noNetBack);
            loadingLayout = (LinearLayout) rootView
                    .findViewById(R.id.loadingBack);
            noNetImage = (ImageView) rootView.findViewById(R.id.noNetImage);
            loadingImage = (ImageView) rootView.findViewById(R.id.loadingImage);
            noDataLayout = (ScrollView) rootView
                    .findViewById(R.id.circleCircleNoDataBack);
            joinCircleText = (TextView) rootView
                    .findViewById(R.id.circleCircleJoinCircle);
            joinCircleImage = (ImageView) rootView
                    .findViewById(R.id.circleCircleJoinCircleImage);
            LinearLayout joinCircleTextBack = (LinearLayout) rootView
                    .findViewById(R.id.circleCircleNoDataContent);

            AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image,
                    false);
            AppUtils.displayDrawableImage(loadingImage,
                    R.drawable.loading_image, false);
            AppUtils.displayDrawableImage(joinCircleImage,
                    R.drawable.no_data_tv, false);

            noNetLayout.setVisibility(android.view.View.GONE);
            loadingLayout.setVisibility(android.view.View.GONE);
            noDataLayout.setVisibility(android.view.View.GONE);

            // Tapping the no-network image retries through reloadCircles; tapping the no-data
            // content opens AllCircleActivity.
            noNetImage.setOnClickListener(new CircleCircleRetryListener(CircleCircleFragment.this));
            joinCircleTextBack.setOnClickListener(new NoDataClickListener(CircleCircleFragment.this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Clearing first makes loadCircles show the loading layout instead of leaving old circles on
     * screen while the new request runs.
     */
    final void reloadCircles() {
        circles.clear();
        loadCircles();
    }

    private void loadCircles() {
        try {

            // The loading layout replaces the rest only while the list is empty; with items
            // already present the content stays visible during the request.
            if (circles.size() <= 0) {
                noNetLayout.setVisibility(android.view.View.GONE);
                loadingLayout.setVisibility(android.view.View.VISIBLE);
                noDataLayout.setVisibility(android.view.View.GONE);
                contentLayout.setVisibility(android.view.View.GONE);
            }
            String url = buildCircleUrl();
            // With a null body this constructor sends a GET; the two listeners keep a reference to
            // this fragment and update its views when the reply or failure arrives.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                    null, new CircleCircleResponseListener(CircleCircleFragment.this), new CircleFragmentErrorListener(CircleCircleFragment.this));
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The listeners call this only after checking that circles is empty, so a failed refresh with
     * circles loaded keeps the content visible.
     */
    final void showNoNet() {
        noNetLayout.setVisibility(android.view.View.VISIBLE);
        loadingLayout.setVisibility(android.view.View.GONE);
        noDataLayout.setVisibility(android.view.View.GONE);
        contentLayout.setVisibility(android.view.View.GONE);
    }

    /**
     * Used by NoDataClickListener; this method and the two below each build the same extra-free
     * Intent for AllCircleActivity, one per click source.
     */
    final void openAllCirclesFromJoinMore() {
        Intent intent = new Intent(context, AllCircleActivity.class);
        startActivity(intent);
    }

    final void openAllCirclesFromJoinButton() {
        Intent intent = new Intent(context, AllCircleActivity.class);
        startActivity(intent);
    }

    final void openAllCirclesFromMyCircle() {
        Intent intent = new Intent(context, AllCircleActivity.class);
        startActivity(intent);
    }

    /**
     * Starts from AppConstants.CIRCLE_LIST_URL plus CommonParam's shared parameters and always
     * ends with an empty groupid. The stored token and user id are added as access and userid only
     * when AppUtils.isNotInitiativeExit returns true. If an exception is thrown, it is printed and
     * the empty url is returned.
     */
    private String buildCircleUrl() {
        String url = "";
        try {

            String access = "";
            String uid = "";
            String baseUrl = AppConstants.CIRCLE_LIST_URL;
            String paras = CommonParam.commonParam();
            if (AppUtils.isNotInitiativeExit(context)) {
                // Both values are URL-encoded as UTF-8; for example, a stored value "a b" is sent
                // as "a+b".
                access = URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "token", ""), "UTF-8");
                uid = URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "userid", ""), "UTF-8");

                url = baseUrl + paras + "&access=" + access + "&userid="
                        + uid + "&groupid=";
            } else {
                url = baseUrl + paras + "&groupid=";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }

    /**
     * Short toast on the cached activity context, used by CircleFragmentErrorListener.
     */
    void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every onResume() call, clearing first so the loading view shows. MyTopicFragment, by
        // contrast, reloads only when its list is empty.
        circles.clear();
        loadCircles();
    }
}
