/*
 * Lists the user's coupons in a pull-to-refresh list with paging. loadCoupons starts
 * CouponPageRequestTask on a new thread for one page, and handler routes its result to
 * handleResponse or showNetError on the UI thread. Pulling down requests page 0 and replaces the
 * list on success; pulling up requests the stored next page and appends it. The first load uses
 * full-screen loading, empty and no-network panels, while later loads stop the list's pull
 * indicators and report problems by toast. Every resume clears the list and reloads from page 0.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.XListView.XListView;
import com.pelralia.peanutobstetrics.app.adapter.CouponAdapter;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements XListView.IXListViewListener {
	private final String tag = "CouponActivity";
	ImageButton previousButton;
	ImageButton nextButton;
	ImageButton rightButton;
	ImageButton leftButton;
	TextView titleText;
	private LinearLayout noNetBack;
	private LinearLayout noDataBack;
	private LinearLayout loadingBack;
	private ImageView noNetImage;
	private ImageView noDataImage;
	private ImageView loadingImage;
	private XListView couponList;
	private CouponAdapter couponAdapter;
	private boolean isLoading = false;
	/**
	 * True until the first OK response. It selects full-screen panels over toasts and is never set
	 * back to true.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Decides in handleResponse whether an OK response appends to the list (true) or replaces it
	 * (false).
	 */
	boolean isLoadMore = false;
	/**
	 * Set while the no-network panel is showing, so the next loadCoupons switches back to the
	 * loading panel.
	 */
	private boolean isNoNetShown = false;
	/**
	 * Next page to request: 0 at the start, then one past the page the server last returned.
	 */
	int page = 0;
	private ArrayList<HashMap<String, Object>> couponData = new ArrayList<HashMap<String, Object>>();
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);

		context = this;
		// The adapter is built over couponData, so changes to that list need notifyDataSetChanged
		// before they appear.
		couponAdapter = new CouponAdapter(context, couponData);

		// A stored "initiativelyExit" of "true", or no stored value at all, sends the user to
		// login. finish() does not end onCreate, so the setup below still runs.
		if(SharedPrefsHelper.getString(context, "initiativelyExit", "true").equals("true")){
			Intent intent = new Intent(context, LogInActivity.class);
			startActivity(intent);
			finish();
		}
		
		initTitleBar();
		initListViews();
	}

	/**
	 * initialize title bar
	 */
	private void initTitleBar() {
		try {
			// left button and text
			leftButton = (ImageButton) findViewById(R.id.title_btn_left);
			rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			previousButton = (ImageButton) findViewById(R.id.title_previous);
			nextButton = (ImageButton) findViewById(R.id.title_next);
			titleText = (TextView) findViewById(R.id.title_title);

			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);

			titleText.setText(getString(R.string.coupon_title));

			InputStream inputStream = this.getResources().openRawResource(R.raw.back_button);
			leftButton.setImageBitmap(BitmapFactory.decodeStream(inputStream));
			inputStream.close();

			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

					CouponActivity.this.finish();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initialize list views
	 */
	private void initListViews() {
		try {
			// coupon list view
			couponList = (XListView) findViewById(R.id.couponCouponList);
			noDataBack = (LinearLayout) findViewById(R.id.couponNoDataBack);
			noNetBack = (LinearLayout) findViewById(R.id.couponNoNetBack);
			loadingBack = (LinearLayout) findViewById(R.id.couponLoadingBack);
			noDataImage = (ImageView) findViewById(R.id.couponNoDataImage);
			noNetImage = (ImageView) findViewById(R.id.couponNoNetImage);
			loadingImage = (ImageView) findViewById(R.id.couponLoadingImage);

			// Enables pull-up loading; this activity is the listener for both pull directions.
			couponList.setPullLoadEnable(true);
			couponList.setXListViewListener(this);

			AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
			AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);
			AppUtils.displayDrawableImage(noDataImage, R.drawable.no_data_image, false);

			couponList.setVisibility(View.GONE);
			noDataBack.setVisibility(View.GONE);
			noNetBack.setVisibility(View.GONE);
			loadingBack.setVisibility(View.GONE);

			// add listener
			noNetImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Retries with the current page and the current isLoadMore mode.
					loadCoupons(page);
				}
			});
			couponList.setAdapter(couponAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * load coupons
	 */
	final void loadCoupons(int page) {
		// Reset on every call, so showNetError's !isLoading check passes for any load started
		// here.
		isLoading = false;
		
		// Full-screen loading is shown only before the first success or after the no-network
		// panel. Otherwise the list stays visible with its own pull indicator.
		if (isNoNetShown || isFirstLoad) {
			noNetBack.setVisibility(View.GONE);
			loadingBack.setVisibility(View.VISIBLE);
			noDataBack.setVisibility(View.GONE);
			couponList.setVisibility(View.GONE);
		}

		new Thread(new CouponPageRequestTask(this, page)).start();
	}

	/**
	 * show the no-net state on first load, otherwise stop refreshing and notify
	 */
	final void showNetError() {
		// Before any success, the whole screen switches to the no-network panel. Afterwards only
		// the pull indicators stop and a toast appears.
		if (isFirstLoad) {
			noNetBack.setVisibility(View.VISIBLE);
			loadingBack.setVisibility(View.GONE);
			noDataBack.setVisibility(View.GONE);
			isNoNetShown = true;
		} else {
			finishRefresh();
			if (!isLoading) {
				showToast(getString(R.string.toast_no_net));
			}
		}
	}

	Handler handler = new Handler(new Handler.Callback(){
		public boolean handleMessage(Message msg){
			switch(msg.what){
			case 0:
				handleResponse(msg.getData().getString("couponDataJsonString"));
				break;
			case -1:
				showNetError();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * handle response data
	 * 
	 * @param responseString
	 */
	final void handleResponse(String responseString) {
		try {
			// No pull gesture is active on the first load, so the indicators are only stopped for
			// later loads.
			if (!isFirstLoad) {
				finishRefresh();
			}

			JSONObject json = new JSONObject(responseString);
			String result = json.getString("result");
			if (result.equals(AppConstants.OK_STATUS)) {

				// The first OK response ends first-load mode for the life of this instance.
				isFirstLoad = false;
				isNoNetShown = false;

				JSONObject dataObject;

				if (isLoadMore) {
					dataObject = json.getJSONObject("data");
					addCoupons(dataObject);
				} else {
					// A refresh replaces the list: old entries are dropped before the new page is
					// added.
					couponData.clear();
					dataObject = json.getJSONObject("data");
					addCoupons(dataObject);
				}
			} else {
				int errorCode = json.getInt("errcode");
				String errorMessage = json.getString("errmsg");

				// Error code 30007 is shown as an empty result: the no-data panel on first load,
				// otherwise a no-more-data toast. Other codes go to the shared error display, plus
				// the no-network panel on first load.
				if (errorCode == 30007) {
					if (isFirstLoad) {
						noNetBack.setVisibility(View.GONE);
						noDataBack.setVisibility(View.VISIBLE);
						loadingBack.setVisibility(View.GONE);
						couponList.setVisibility(View.GONE);
					} else {
						showToast(getString(R.string.toast_no_more_data));
					}
				} else {
					AppUtils.showErrorByCode(context, errorCode, errorMessage);
					if (isFirstLoad) {
						noNetBack.setVisibility(View.VISIBLE);
						noDataBack.setVisibility(View.GONE);
						loadingBack.setVisibility(View.GONE);
						couponList.setVisibility(View.GONE);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Parse failures change the screen only on the first load; after that they are just
			// printed.
			if (isFirstLoad) {
				showNetError();
			}
		}
	}

	private void addCoupons(JSONObject jsonObject) {
		try {
			// A missing key in any coupon throws and skips the rest of this method. Coupons added
			// before it stay in couponData, but the adapter is not notified and page is not
			// advanced.
			JSONArray couponArray = jsonObject.getJSONArray("coupons");
			for (int i = 0; i < couponArray.length(); i++) {
				JSONObject json = couponArray.getJSONObject(i);

				HashMap<String, Object> dataInListView = new HashMap<String, Object>();
				dataInListView.put("id", json.getString("id"));
				// The amount is stored as text via a double, so 10 becomes "10.0".
				dataInListView.put("amount", "" + json.getDouble("amount"));
				dataInListView.put("datestart", json.getString("datestart"));
				dataInListView.put("dateend", json.getString("dateend"));
				dataInListView.put("used", json.getBoolean("used"));
				
				couponData.add(dataInListView);
			}
			couponAdapter.notifyDataSetChanged();

			if (jsonObject.has("page")) {
				// For a response with page 2, the next request asks for page 3; without a page key
				// the next request asks for page 1.
				page = jsonObject.getInt("page") + 1;
			} else {
				page = 1;
			}

			noNetBack.setVisibility(View.GONE);
			loadingBack.setVisibility(View.GONE);
			// Visibility follows the whole list, not just this page, so an empty page appended to
			// existing coupons keeps the list visible.
			if (couponData.size() == 0) {
				noDataBack.setVisibility(View.VISIBLE);
				couponList.setVisibility(View.GONE);
			} else {
				noDataBack.setVisibility(View.GONE);
				couponList.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * show toast message
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRefresh() {
		// A pull-down always asks for page 0 in replace mode.
		isLoadMore = false;
		loadCoupons(0);
	}

	/**
	 * finish refreshing when pull up and pull down
	 */
	private void finishRefresh() {
		// Stops both indicators, because the same handler serves pull-down and pull-up, then
		// stamps the refresh header with the current time.
		couponList.stopRefresh();
		couponList.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		Date date = new Date(System.currentTimeMillis());
		String time = format.format(date);
		couponList.setRefreshTime(time);
	}

	@Override
	public void onLoadMore() {
		// Appends the next page; page was advanced by the last successful addCoupons.
		isLoadMore = true;
		loadCoupons(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);
		
		// Every resume starts over: the list is emptied at once and page 0 is loaded. isFirstLoad
		// stays false after a first success, though, so no full-screen loading panel appears.
		page = 0;
		couponData.clear();
		couponAdapter.notifyDataSetChanged();
		loadCoupons(page);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
	}
}
