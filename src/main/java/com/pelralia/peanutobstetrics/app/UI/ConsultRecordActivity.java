/*
 * Shows a paged list of the user's consultation records, with pull-to-refresh and load-more.
 * loadPage starts a ConsultRecordPageRunnable on a new thread for the requested page.
 * handleResponse then clears and refills the list on a refresh, or appends to it on load-more,
 * through parseRecords, which also advances the page counter. The flags firstPage, loadingMore,
 * loadPending and netErrorShown decide whether errors take over the screen with a panel or appear
 * only as toasts. The record list is static, so it is shared across instances and with
 * updateAppraised.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.XListView.XListView;
import com.pelralia.peanutobstetrics.app.adapter.ConsultRecordAdapter;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultRecordActivity extends BaseActivity implements
		XListView.XListViewListener {


	private final String tag ="ConsultRecordActivity";

	private XListView listView;
	private LinearLayout noDataBack, noNetBack, loadingBack;
	ConsultRecordAdapter adapter;
	/**
	 * Static, so it survives activity recreation. The adapter is built on this same list, so
	 * clears and additions show up after notifyDataSetChanged.
	 */
	static ArrayList<HashMap<String,Object>> records = new ArrayList<HashMap<String,Object>>();
	/**
	 * Reset to false by every loadPage; showNetError shows its toast only while this is false.
	 */
	private boolean netErrorShown = false;
	/**
	 * Stays true until a response with an OK result arrives. While it is true, errors and loading
	 * use the full-screen panels instead of toasts and list indicators.
	 */
	private boolean firstPage = true;
	private boolean loadingMore = false;
	/**
	 * Set after a first-page network error so the next loadPage shows the loading panel again.
	 */
	private boolean loadPending = false;

	ImageButton leftButton, rightButton, previousButton, nextButton;
	TextView titleText;

	Context context;

	/**
	 * The next page to request. parseRecords sets it to the server's page plus one, for example 2
	 * becomes 3, or to 1 when the response has no page.
	 */
	int page = 0;

	Handler recordHandler = new ConsultRecordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_record);
		context = this;
		adapter = new ConsultRecordAdapter(context, records);
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		try {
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
			titleText.setText(getString(R.string.consult_title));

			InputStream is = this.getResources().openRawResource(
					R.raw.back_button);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			leftButton.setImageBitmap(bmp);
			is.close();
			leftButton.setOnClickListener(new ConsultRecordBackClickListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		try {
			listView = (XListView) findViewById(R.id.consultRecordList);
			noDataBack = (LinearLayout) findViewById(R.id.consultRecordNoDataBack);
			noNetBack = (LinearLayout) findViewById(R.id.consultRecordNoNetBack);
			ImageView noDataImage = (ImageView) findViewById(R.id.consultRecordNoDataImage);
			ImageView noNetImage = (ImageView) findViewById(R.id.consultRecordNoNetImage);
			loadingBack = (LinearLayout) findViewById(R.id.consultRecordLoadingBack);
			ImageView loadingImage = (ImageView) findViewById(R.id.consultRecordLoadingImage);

			// Turns on the load-more footer; XListView then calls onRefresh and onLoadMore on this
			// activity.
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(this);

			AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image,
					false);
			AppUtils.displayDrawableImage(noDataImage,
					R.drawable.no_data_image, false);
			AppUtils.displayDrawableImage(loadingImage,
					R.drawable.loading_image, false);

			listView.setVisibility(View.VISIBLE);
			loadingBack.setVisibility(View.GONE);
			noDataBack.setVisibility(View.GONE);
			noNetBack.setVisibility(View.GONE);
			noNetImage.setOnClickListener(new ConsultRecordResetClickListener(this));
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadPage(int page) {
		// An empty stored mobile number ends the load here with the no-data panel, and no request
		// is made.
		String mobile = SharedPrefsHelper.getString(context, "userInfo_Mobile", "");
		
		// No stored mobile number: show the empty view
		if (mobile.equals("")) {
			noNetBack.setVisibility(View.GONE);
			loadingBack.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noDataBack.setVisibility(View.VISIBLE);
			return;
		}

		netErrorShown = false;

	    // The loading panel replaces the list only on the first page or after a failed first page.
	    // Later loads keep the list visible and rely on XListView's own indicators.
	    if (loadPending || firstPage) {
			noNetBack.setVisibility(View.GONE);
	        loadingBack.setVisibility(View.VISIBLE);
			noDataBack.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
	    }
		// Starts a new thread on each call, with the requested page number passed to the runnable.
		Thread t = new Thread(new ConsultRecordPageRunnable(this, page));
        t.start();
	}

	/**
	 * On the first page it shows the no-net panel and marks a pending load. Otherwise it stops the
	 * list indicators and shows a toast.
	 */
	final void showNetError() {
		if (firstPage) {
			noNetBack.setVisibility(View.VISIBLE);
	        loadingBack.setVisibility(View.GONE);
			noDataBack.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
	        loadPending = true;
	    }
	    else {
			onLoadFinished();
		    if (!netErrorShown) {
				showToast(getString(R.string.toast_no_net));
			}
	    }
	}

	final void handleResponse(String response) {
		try {
			// After the first page, the refresh and load-more indicators are stopped before
			// parsing, so they stop even if parsing throws.
			if (!firstPage) {
				onLoadFinished();
			}
	        JSONObject info = new JSONObject(response);
	        String errCode = info.getString("result");
	        
	        if (errCode.equals(AppConstants.OK_STATUS)) {

	        	// Cleared before parsing. parseRecords catches its own exceptions, so a malformed
	        	// list still counts as a successful first page.
	        	firstPage = false;
				if (loadingMore) {
					parseRecords(info.getJSONObject("data"));
				}
				else {
		        	// A refresh replaces the whole list, while load-more appends to it.
		        	records.clear();
		        	parseRecords(info.getJSONObject("data"));
				}
	        } else {
		        int code = info.getInt("errcode");
		        String msg = info.getString("errmsg");
		        // Error code 30007 shows the no-data panel on the first page, and only a toast on
		        // later pages.
		        if (code == 30007) {
					if (firstPage) {
						noNetBack.setVisibility(View.GONE);
						noDataBack.setVisibility(View.VISIBLE);
						loadingBack.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
					}
					else {
						showToast(getString(R.string.error_30007));
					}
		        } else {
		        	AppUtils.showErrorByCode(context, code, msg);
			        if (firstPage) {
						noNetBack.setVisibility(View.VISIBLE);
						noDataBack.setVisibility(View.GONE);
						loadingBack.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
			        }
		        }
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        	// Once a first page has loaded, exceptions here are only printed.
        	if (firstPage) {
        		showNetError();
        	}
        }
	}

	/**
	 * Every item must have all nine keys. A missing key throws to the catch at the bottom, which
	 * leaves the items added before it in the list without notifying the adapter or updating the
	 * panels.
	 */
	private void parseRecords(JSONObject info) {
		try {
			JSONArray recordsArray = info.getJSONArray("list");
        	for (int i=0; i<recordsArray.length(); i++) {
        		JSONObject data = recordsArray.getJSONObject(i);

    			HashMap<String,Object> map = new HashMap<String,Object>();
    			map.put("id", data.getString("id"));
    			map.put("timestamp", data.getLong("timestamp"));
    			map.put("status", data.getInt("status"));
    			// Both cost values go through the same two AppUtils helpers and are stored as
    			// strings, while the other fields keep their JSON types.
    			map.put("actcost", AppUtils.trimTrailingZeros(AppUtils.roundTo2Decimals(data.getDouble("actcost")) + ""));
    			map.put("duedur", data.getInt("duedur"));
    			map.put("precost", AppUtils.trimTrailingZeros(AppUtils.roundTo2Decimals(data.getDouble("precost")) + ""));
    			map.put("appraised", data.getBoolean("appraised"));
    			map.put("desc", data.getString("desc"));
    			map.put("calldur", data.getInt("calldur"));
            	
                records.add(map);
        	}
    		adapter.notifyDataSetChanged();
    		if (!records.isEmpty()) {
    			// Only the first record in the list is passed to saveOrderStatus.
    			AppUtils.saveOrderStatus(context, records.get(0));
    		}
    		MyApplication app = (MyApplication)this.getApplication();
    		app.refreshUnstableOrder();
    		
    		if (info.has("page")) {
    			page = info.getInt("page") + 1;
    		}
    		else {
    			page = 1;
    		}
    		
			noNetBack.setVisibility(View.GONE);
	        loadingBack.setVisibility(View.GONE);
	        // An OK response with an empty list on a refresh shows the no-data panel instead of an
	        // empty list.
	        if (records.size() == 0) {
				noDataBack.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
	        }
	        else {
				noDataBack.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }		
	}

	/**
	 * Always asks for page 0 with from=my, using the stored token and userid URL-encoded, and an
	 * empty string when either is missing. The request goes through the shared Volley queue, and
	 * its results go to the listener classes.
	 */
	private void requestRecords() {
		try {
			final String url = AppConstants.CONSULT_HISTORY_URL + CommonParam.commonParam()
					+ "&access="
					+ URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8")
					+ "&userid="
					+ URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8")
					+ "&page="
					+ URLEncoder.encode("0", "UTF-8")
					+ "&from="
					+ URLEncoder.encode("my", "UTF-8");
			RequestManager.getInstance(context).addToRequestQueue(
					new JsonObjectRequest(url, null,
							new ConsultRecordLoadListener(this), new ConsultRecordErrorListener(this)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Changes the matching map in the static list without notifying the adapter, so the change
	 * shows the next time the adapter redraws. It compares ids with equals, so every entry with a
	 * matching id is updated.
	 */
	public static void updateAppraised(String orderId, boolean appraised) {
		if (records != null) {
			for (int i=0; i<records.size(); i++) {
				HashMap<String, Object> map = records.get(i);
				if (map.get("id").equals(orderId)) {
					map.put("appraised", appraised);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Clearing loadingMore makes handleResponse replace the list, not append to it.
		loadingMore = false;
		loadPage(0);
	}
	
	private void onLoadFinished() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The refresh-time label puts two spaces between the date and the time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		listView.setRefreshTime(str);
	}

	@Override
	public void onLoadMore() {
		// Uses the page value set by the last successful parse.
		loadingMore = true;
		loadPage(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);
		// Before any successful load it resets the list and loads page 0 through a thread. After
		// that, each resume sends a Volley request for page 0 instead.
		if (firstPage) {
			page = 0;
			records.clear();
			loadPage(page);
		}
		else {
			requestRecords();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
	}
}
