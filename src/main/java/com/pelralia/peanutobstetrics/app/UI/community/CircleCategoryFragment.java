/*
 * Shows the circles for one category, whose id comes from the fragment arguments. Each resume
 * clears the list, shows the loading panel and queues a Volley JSON request whose success and
 * error callbacks go to separate listener classes. A local broadcast receiver keyed to the
 * category id is registered once the activity exists and removed in onDestroy. The no-network
 * image carries a retry listener, and reload gives other classes in the package the same
 * clear-and-request path.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.adapter.CircleListAdapter;
import com.pelralia.peanutobstetrics.app.model.CircleItem;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.net.URLEncoder;
import java.util.ArrayList;

//圈子分类下的内容显示
public class CircleCategoryFragment extends Fragment {

    /**
     * Argument key that carries the category id into onCreate.
     */
    public static String categoryArgKey = "CircleCategory";

    private final String fragmentName = "CircleCategoryFragment";

    private View rootView;

    Context context;

    CircleListAdapter adapter;
    ArrayList<CircleItem> categoryList;

    /**
     * Category id, sent as the groupid query value and appended to the broadcast action name.
     */
    String groupId = "b";

    LinearLayout noNetLayout;
    LinearLayout loadingLayout;
    private ImageView noNetImageView;
    private ImageView loadingImageView;

    ListView listView;

    private CircleFollowReceiver circleFollowReceiver;

    public CircleCategoryFragment() {
        categoryList = new ArrayList<CircleItem>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "b" default applies only when there are no arguments at all; a bundle without the
        // key makes groupId null, encoding it then throws inside buildRequestUrl, and that method
        // returns an empty URL.
        groupId = getArguments() != null ? getArguments().getString(categoryArgKey) : "b";
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_circle_category, container, false);

        initNoNetViews();

        listView = (ListView)rootView.findViewById(R.id.circleCategoryList);
        // The list field outlives the view, so it is emptied before the new adapter is built on
        // it.
        categoryList.clear();
        adapter = new CircleListAdapter(context, categoryList, true, groupId);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        // The action name is per category, e.g. groupId b listens on Broadcast_JoinCircleb.
        intentFilter.addAction("Broadcast_JoinCircle" + groupId);

        // The null check keeps a second onActivityCreated on this instance from registering
        // another receiver; onDestroy sets it back to null after unregistering.
        if (circleFollowReceiver == null) {
            circleFollowReceiver = new CircleFollowReceiver(CircleCategoryFragment.this);
            broadcastManager.registerReceiver(circleFollowReceiver, intentFilter);
        }
    }


    private void initNoNetViews() {
        try {
            //获取UI及相应的主要变量
            noNetLayout = (LinearLayout) rootView.findViewById(R.id.noNetBack);
            loadingLayout = (LinearLayout)rootView.findViewById(R.id.loadingBack);
            noNetImageView = (ImageView)rootView.findViewById(R.id.noNetImage);
            loadingImageView = (ImageView)rootView.findViewById(R.id.loadingImage);

            //显示图片
            AppUtils.displayDrawableImage(noNetImageView, R.drawable.no_net_image, false);
            AppUtils.displayDrawableImage(loadingImageView, R.drawable.loading_image, false);

            //设置相应的Visibility
            noNetLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            noNetImageView.setOnClickListener(
                    new CircleCategoryRetryListener(CircleCategoryFragment.this)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible way for classes in this package to restart loading, with the same steps as
     * onResume.
     */
    final void reload() {
        categoryList.clear();
        loadCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first makes loadCategories see an empty list, so every resume shows the loading
        // panel and fetches again.
        categoryList.clear();
        loadCategories();
    }

    private void loadCategories() {
        try {

            //列表为空时显示加载中
            if (categoryList.size() <= 0) {
                listView.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            //加载成功会自动执行的
            JsonObjectRequest jsonRequest = new JsonObjectRequest(buildRequestUrl(), null,
                    new CircleCategoryResponseListener(CircleCategoryFragment.this),
                    new CircleCategoryErrorListener(CircleCategoryFragment.this)
            );

            // Results reach the fragment only through the two listener objects passed to the
            // request.
            RequestManager.getInstance(context).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圈子分类页面的Url
     */
    private String buildRequestUrl() {
        String requestUrl = "";

        try {
            requestUrl = AppConstants.CIRCLE_LIST_URL + CommonParam.commonParam();
            // Credentials are appended only when AppUtils.isNotInitiativeExit returns true; a
            // missing token or userid is sent as an empty value.
            if (AppUtils.isNotInitiativeExit(context)) {
                requestUrl += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "token", ""), "UTF-8") + "&userid="
                        + URLEncoder.encode(SharedPrefsHelper.getString(context,
                        "userid", ""), "UTF-8");
            }

            // e.g. groupId b adds &groupid=b after the base URL and the common parameters.
            requestUrl += "&groupid=" + URLEncoder.encode(groupId, "UTF-8");
        } catch (Exception e) {
            // Any failure gives an empty URL rather than a partly built one.
            requestUrl = "";
            e.printStackTrace();
        }

        return requestUrl;
    }

    private void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the fragment explicitly, so code outside the instance can show a toast with its
     * context.
     */
    static void showToast(CircleCategoryFragment circleCategoryFragment, String text) {
        Toast.makeText(circleCategoryFragment.context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering and then nulling the receiver pairs with the null check in
            // onActivityCreated; a failure here is only logged.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(circleFollowReceiver);
            circleFollowReceiver = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
