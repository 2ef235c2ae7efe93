package com.pelralia.peanutobstetrics.app.UI.community;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;
import com.pelralia.peanutobstetrics.app.model.CircleItem;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Lists the circles of one group. groupId is "-1" when the fragment is opened with
 * KEY_INSTEREST_INTENT, and "0" otherwise.
 */
public class CircleCategoryFragment extends android.support.v4.app.Fragment {
	Context context;
	ListView listView;
	LinearLayout noNetLayout;
	LinearLayout loadingLayout;
	/**
	 * Sent as the groupid query parameter.
	 */
	String groupId = "0";
	ArrayList<CircleItem> categoryList = new ArrayList<CircleItem>();
	private final String tag = "CircleCategoryFragment";
	private View rootView;
	CircleListAdapter adapter;
	private CircleFollowReceiver circleFollowReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		String intent = AppConstants.KEY_INTENT;
		if (arg != null) {
			String intentValue = arg.getString(intent);
			// Only an exact match with KEY_INSTEREST_INTENT selects "-1". Any other value selects
			// "0".
			if (intentValue.equals(AppConstants.KEY_INSTEREST_INTENT)) {
				groupId = "-1";
			} else {
				groupId = "0";
			}
		} else {
			groupId = "0";
		}
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_circle_category,
				container, false);
		initNoNetViews();
		listView = (ListView) rootView
				.findViewById(R.id.circleCategoryList);
		// listView is assigned above, so load can toggle it together with the state layouts.
		load();
		circleFollowReceiver = new CircleFollowReceiver(CircleCategoryFragment.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelralia.peanutobstetrics.app.IsFollow");
		// Registered on each view creation and unregistered in ap().
		context.registerReceiver(circleFollowReceiver, filter);
		return rootView;

	}

	private void initNoNetViews() {
		noNetLayout = (LinearLayout) rootView.findViewById(R.id.noNetBack);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingBack);
		ImageView noNetImage = (ImageView) rootView
				.findViewById(R.id.noNetImage);
		ImageView loadingImage = (ImageView) rootView.findViewById(R.id.loadingImage);
		noNetLayout.setVisibility(android.view.View.GONE);
		loadingLayout.setVisibility(android.view.View.GONE);

		AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image,
				false);
		AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);
		noNetImage.setOnClickListener(new CircleCategoryRetryListener(CircleCategoryFragment.this));
	}

	final void reload() {
		load();
	}

	private void load() {
		try {
			// Emptied before every request, so the check below always shows the loading view and a
			// failed load finds the list empty.
			categoryList.clear();
			if (categoryList.size() <= 0) {
				listView.setVisibility(android.view.View.GONE);
				noNetLayout.setVisibility(android.view.View.GONE);
				loadingLayout.setVisibility(android.view.View.VISIBLE);
			}
			String url = buildGroupUrl();
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
					null, new CircleCategoryResponseListener(CircleCategoryFragment.this), new CircleCategoryErrorListener(CircleCategoryFragment.this));
			RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String buildGroupUrl() {
		String url = "";
		try {

			String access = "";
			String uid = "";
			String baseUrl = AppConstants.PAY_TYPE_TEXT;
			String paras = CommonParam.commonParam();
			// Credentials are added only when AppUtils.isNotInitiativeExit is true. groupid is
			// always present, for example "&groupid=-1".
			if (AppUtils.isNotInitiativeExit(context)) {
				access = URLEncoder.encode(SharedPrefsHelper.getString(context,
						AppConstants.TOKEN_KEY, ""), "UTF-8");
				uid = URLEncoder.encode(SharedPrefsHelper.getString(context,
						AppConstants.USER_ID_KEY, ""), "UTF-8");

				url = baseUrl + paras + "&access=" + access + "&userid="
						+ uid + "&groupid=" + groupId;
			} else {
				url = baseUrl + paras + "&groupid=" + groupId;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every I() call, not only when the list is empty.
		categoryList.clear();
		load();
	}

	/**
	 * Static helper that takes the fragment explicitly. Called by CircleCategoryErrorListener.
	 */
	static void showToast(CircleCategoryFragment circleCategoryFragment, String text) {
		Toast.makeText(circleCategoryFragment.context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped in try, since Android throws when unregistering a receiver that is not
			// registered.
			context.unregisterReceiver(circleFollowReceiver);
			circleFollowReceiver = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
