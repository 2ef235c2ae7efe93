/*
 * Lists the messages of the user stored in preferences in a pull-to-refresh XListView. Creating
 * the screen clears the MessageCenterHasNew flag. The first onResume loads from an empty cursor,
 * and onLoadMore loads again with the current nextCursor. Each load builds a URL from the stored
 * token, user id and cursor, and queues a Volley JsonObjectRequest whose outcome goes to
 * MessageCenterResponseListener or MessageCenterErrorListener. loadMessages and showNoNet switch
 * between the loading, no-network and list views.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.XListView.XListView;
import com.pelralia.peanutobstetrics.app.adapter.MessageBBSReplyAdapter;
import com.pelralia.peanutobstetrics.app.model.Message2;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageCenterActivity extends BaseActivity implements
		XListView.XListViewListener {
	LinearLayout noNetLayout, loadingLayout;
	ScrollView noDataLayout;
	private ImageView loadingImage, noNetImage, noDataImage;
	XListView messageList;
	MessageBBSReplyAdapter messageAdapter;
	public final String TAG = "MessageCenterActivity";

	/**
	 * Rows given to the adapter. refresh and the first onResume empty it, and its size decides
	 * whether loadMessages shows the full-screen loading view.
	 */
	ArrayList<Message2> messages = new ArrayList<Message2>();
	/**
	 * Sent as the next parameter. refresh, onRefresh and the first onResume reset it to empty.
	 */
	String nextCursor = "";
	/**
	 * True after onLoadMore and false after onRefresh.
	 */
	boolean loadingMore = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);

		// Clears the MessageCenterHasNew flag as soon as the screen is created.
		SharedPrefsHelper.saveString(context, "MessageCenterHasNew", "false");
		initTitleBar();
		initViews();
		initList();
	}

	private void initTitleBar() {
		ImageButton btnTitleNext = (ImageButton) this.findViewById(
				R.id.title_btn_left);
		ImageButton btnTitlePrevious = (ImageButton) this.findViewById(
				R.id.title_btn_right);
		ImageButton btnTitleLeft = (ImageButton) this.findViewById(
				R.id.title_previous);
		ImageButton btnTitleRight = (ImageButton) this.findViewById(
				R.id.title_next);
		TextView titleText = (TextView) this.findViewById(R.id.title_title);

		btnTitleNext.setVisibility(View.VISIBLE);
		btnTitlePrevious.setVisibility(View.INVISIBLE);
		btnTitleLeft.setVisibility(View.INVISIBLE);
		btnTitleRight.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(this.getString(R.string.message_title));

		btnTitleNext.setOnClickListener(new MessageCenterCloseListener(this));

        AppUtils.displayDrawableImage(btnTitleNext, R.drawable.back_button, false);
	}

	private void initViews() {
		noDataLayout = (ScrollView) this
				.findViewById(R.id.messageCenterNoDataBack);
		noNetLayout = (LinearLayout) this.findViewById(R.id.noNetBack);
        loadingLayout = (LinearLayout) this.findViewById(R.id.loadingBack);
		loadingImage = (ImageView) this.findViewById(R.id.loadingImage);
		noNetImage = (ImageView) this.findViewById(R.id.noNetImage);
		noDataImage = (ImageView) this
				.findViewById(R.id.messageCenterNoDataImage);

		AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);

		AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);

		AppUtils.displayDrawableImage(noDataImage, R.drawable.no_data_person, false);

		// All status views start hidden, and loadMessages decides what shows first.
		noDataLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
		noNetImage.setOnClickListener(new MessageCenterLoadListener(this));
	}

	private void initList() {
		messageList = (XListView) this
				.findViewById(R.id.messageCenterMessageList);
		// Pull-up paging is on, and this activity receives onRefresh and onLoadMore.
		messageList.setPullLoadEnable(true);
		messageList.setXListViewListener(this);

		messageAdapter = new MessageBBSReplyAdapter(context,
				messages);
		messageList.setAdapter(messageAdapter);
	}

    /**
     * Starts over by emptying the rows and the cursor, so the next load shows the full-screen
     * loading view.
     */
    final void refresh() {
		messages.clear();
		nextCursor = "";
		loadMessages();
	}

	private void loadMessages() {
		try {
			// The loading screen replaces the list only when no rows are held. With rows present,
			// pull refresh and paging keep the list visible while the request runs.
			if (messages.size() <= 0) {
				noDataLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				messageList.setVisibility(View.GONE);
			}

			// With a null body, Volley sends this as a GET.
			JsonObjectRequest volleyRequest = new JsonObjectRequest(
					buildRequestUrl(), null,
					new MessageCenterResponseListener(this), new MessageCenterErrorListener(this));

			RequestManager.getInstance(context).addToRequestQueue(volleyRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showNoNet() {
		noDataLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		messageList.setVisibility(View.GONE);
	}

	/**
	 * Appends the token, userid, an empty groupid and the cursor, each URL-encoded as UTF-8. With
	 * nothing stored, the first two are empty, and with an empty cursor the URL ends in &next=. If
	 * encoding throws, the empty string is returned.
	 */
	private String buildRequestUrl() {
		String callStatusUrl = "";
		try {
			callStatusUrl = AppConstants.MESSAGE_MY_URL
			+ CommonParam.commonParam() + "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8") + "&userid="
			+ URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8") + "&groupid="
					+ "&next=" + URLEncoder.encode(nextCursor, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return callStatusUrl;
	}

	@Override
	public void onRefresh() {
		// Unlike refresh, this keeps the current rows, so the list stays visible during a pull
		// refresh.
		nextCursor = "";
		loadingMore = false;
		loadMessages();
	}

	@Override
	public void onLoadMore() {
		loadingMore = true;
		loadMessages();
	}

	final void onLoadComplete() {
		messageList.stopRefresh();
		messageList.stopLoadMore();
		// The refresh time shows the date, two spaces, then hours and minutes.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm");
		String date = dateFormat.format(new Date(System.currentTimeMillis()));
		messageList.setRefreshTime(date);
	}

	final void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
		com.umeng.a.g.a(TAG);
		// Only the first onResume loads. Coming back from another screen keeps the current rows.
		if (firstLoad) {
			firstLoad = false;

			messages.clear();
			nextCursor = "";
			loadMessages();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
		com.umeng.a.g.b(TAG);
	}

	/**
	 * Although declared last, it is initialized at construction, before onResume runs.
	 */
	private boolean firstLoad = true;

}
