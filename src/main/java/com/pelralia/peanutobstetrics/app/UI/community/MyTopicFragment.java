/*
 * Lists the user's own topics in an XListView with pull-to-refresh and load-more paging driven by
 * a server cursor. The topics list, nextCursor and loadMore are shared with TopicResponseListener,
 * which replaces or appends items and saves the next cursor. TopicErrorListener also reads this
 * shared state. Both listeners end by calling onLoadComplete to stop the list's indicators. The
 * topic type and the no-data texts come from the fragment arguments.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.content.Context;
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
import com.pelralia.peanutobstetrics.app.XListView.XListView;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.adapter.PostListAdapter;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;
import com.pelralia.peanutobstetrics.app.model.CirclePost;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyTopicFragment extends android.support.v4.app.Fragment implements
		XListView.XListViewListener {

	Context context;
	private final String tag = "MyTopicFragment";
	private View rootView;
	private String topicType = "d";
	/**
	 * Argument key for the topic type; the no-data texts use it with "above" or "below" appended,
	 * giving "TopicTypeabove" and "TopicTypebelow".
	 */
	public static String topicTypeKey = "TopicType";
	ArrayList<CirclePost> topics = new ArrayList<CirclePost>();
	PostListAdapter adapter;
	XListView topicList;
	LinearLayout noNetLayout;
	LinearLayout loadingLayout;
	ScrollView noDataLayout;
	private ImageView noNetImage;
	private ImageView loadingImage;
	private TextView noDataAboveView;
	private TextView noDataBelowView;
	private ImageView noDataImage;
	private String noDataAboveText;
	private String noDataBelowText;
	/**
	 * Cursor taken from the last successful response's "next" field; an empty value requests the
	 * first page.
	 */
	String nextCursor = "";
	/**
	 * Set by onLoadMore and reset on every refresh path; while true, the response listener appends
	 * to topics instead of replacing them.
	 */
	boolean loadMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle arg = getArguments();
			if (arg != null) {
				topicType = arg.getString(topicTypeKey);
			} else {
				topicType = "d";
			}
			// Without arguments the no-data texts stay null and topicType keeps "d".
			if (arg != null) {
				noDataAboveText = arg.getString(topicTypeKey + "above");
				noDataBelowText = arg.getString(topicTypeKey + "below");
			}
			context = getActivity();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_my_topic, container, false);
		initViews();
		topicList = (XListView) rootView.findViewById(R.id.topicList);
		// Enables the footer load-more so onLoadMore can fire; this fragment receives both refresh
		// and load-more callbacks.
		topicList.setPullLoadEnable(true);
		topicList.setXListViewListener(this);
		adapter = new PostListAdapter(context, topics, true);
		topicList.setAdapter(adapter);
		// Paging state is reset before the first request, so a recreated view asks for page one
		// and loadTopics shows the loading layout.
		nextCursor = "";
		topics.clear();
		loadMore = false;
		loadTopics();
		return rootView;
	}

	private void initViews() {
		try {
			noNetLayout = (LinearLayout) rootView.findViewById(R.id.noNetBack);
			loadingLayout = (LinearLayout) rootView
					.findViewById(R.id.loadingBack);
			noDataLayout = (ScrollView) rootView
					.findViewById(R.id.topicNoDataBack);
			noNetImage = (ImageView) rootView.findViewById(R.id.noNetImage);
			loadingImage = (ImageView) rootView.findViewById(R.id.loadingImage);
			noDataImage = (ImageView) rootView
					.findViewById(R.id.topicNoDataImage);
			noDataAboveView = (TextView) rootView
					.findViewById(R.id.topicNoDataTextAbove);
			noDataBelowView = (TextView) rootView
					.findViewById(R.id.topicNoDataTextBelow);

			AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image,
					false);
			AppUtils.displayDrawableImage(loadingImage,
					R.drawable.loading_image, false);
			AppUtils.displayDrawableImage(noDataImage,
					R.drawable.no_data_person, false);

			// These texts were read in onCreate, which runs before onCreateView calls this method.
			noDataAboveView.setText(noDataAboveText);
			noDataBelowView.setText(noDataBelowText);

			noNetLayout.setVisibility(android.view.View.GONE);
			loadingLayout.setVisibility(android.view.View.GONE);
			noDataLayout.setVisibility(android.view.View.GONE);

			noNetImage.setOnClickListener(new MyTopicRetryListener(MyTopicFragment.this));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Full reset used by the retry image: clearing topics makes loadTopics hide the list behind
	 * the loading layout.
	 */
	final void reloadTopics() {
		nextCursor = "";
		loadMore = false;
		topics.clear();
		loadTopics();
	}

	private void loadTopics() {
		try {
			// Only an empty list is replaced by the loading layout; pull-to-refresh and load-more
			// keep the current topics visible while the request runs.
			if (topics.size() <= 0) {
				topicList.setVisibility(android.view.View.GONE);
				noNetLayout.setVisibility(android.view.View.GONE);
				noDataLayout.setVisibility(android.view.View.GONE);
				loadingLayout.setVisibility(android.view.View.VISIBLE);
			}
			String url = buildTopicUrl();
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
					null, new TopicResponseListener(MyTopicFragment.this), new TopicErrorListener(MyTopicFragment.this));
			RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void showNoNet() {
		noDataLayout.setVisibility(android.view.View.GONE);
		noNetLayout.setVisibility(android.view.View.VISIBLE);
		topicList.setVisibility(android.view.View.GONE);
		loadingLayout.setVisibility(android.view.View.GONE);
	}

	/**
	 * The URL always carries access and userid from preferences, plus the URL-encoded cursor as
	 * next and the topic type as type; any exception leaves it empty.
	 */
	private String buildTopicUrl() {
		String url = "";
		try {
			String urlReferer = AppConstants.ARTICLE_MY_URL;

			String paras = CommonParam.commonParam();
			String access = URLEncoder.encode(SharedPrefsHelper.getString(
					context, "token", ""), "UTF-8");
			String uid = URLEncoder.encode(SharedPrefsHelper.getString(context,
					"userid", ""), "UTF-8");
			String nextCursorSend = URLEncoder.encode(nextCursor, "UTF-8");
			String topicTypeSend = URLEncoder.encode(topicType, "UTF-8");
			url = urlReferer + paras + "&access=" + access + "&userid=" + uid
					+ "&next=" + nextCursorSend + "&type=" + topicTypeSend;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * Resets the cursor but keeps topics, so the old items stay shown until the response clears
	 * them and adds page one.
	 */
	@Override
	public void onRefresh() {
		nextCursor = "";
		loadMore = false;
		loadTopics();
	}

	@Override
	public void onLoadMore() {
		loadMore = true;
		loadTopics();
	}

	/**
	 * Both listeners call this on every path so the XListView stops its refresh and load-more
	 * indicators; the shown time has two spaces between date and time.
	 */
	final void onLoadComplete() {
		topicList.stopRefresh();
		topicList.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		String strNewDate = format.format(new Date(System.currentTimeMillis()));
		topicList.setRefreshTime(strNewDate);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning with topics loaded keeps both the items and the cursor; an empty list starts
		// over from page one.
		if (topics.size() <= 0) {
			nextCursor = "";
			loadMore = false;
			topics.clear();
			loadTopics();
		}
	}

	void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
