/*
 * Shows the in-progress call screen for one consultation order, identified by the "orderId" extra.
 * Each resume switches to the loading panel and starts a ConsultCallingFetchRunnable on a new
 * thread; handleResponse then parses the consult info. A status of 1 keeps this screen and fills
 * its fields, while the statuses listed in navigateByStatus hand off to the waiting, completed or
 * failed screen. The loading, no-net and calling panels are switched together in every branch so
 * that one of them shows. While alive the activity is registered in ActivityHolder, and while in
 * the foreground it publishes its order id to the application.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ConsultCallingActivity extends BaseActivity {
	/**
	 * Used as the analytics page name, opened in onResume and closed in onPause.
	 */
	private final String tag ="ConsultCallingActivity";

	LinearLayout callingBack;
	private TextView callingStateText;
	private ImageView phoneIcon;
	private TextView orderTimeText, appointTimeText, inboundPhoneText;
	private Button doneButton;

	LinearLayout noNetBack, loadingBack;
	private ImageView noNetImage, loadingImage;

	/**
	 * Held in milliseconds; handleResponse multiplies the server's seconds value by 1000.
	 */
	private long timestamp = 0;
	/**
	 * Consultation status from the server; navigateByStatus leaves the screen for 0 and 2 to 6 and
	 * stays for 1 or any other value.
	 */
	private int status=0;
	private String desc = "";
	private int duedur = 0;
	private String phone = "";

	ImageButton leftButton, rightButton, previousButton, nextButton;
	TextView titleText;
	String orderId;

	Context context;

	Handler consultDataHandler = new ConsultCallingDataHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_calling);
		// Static reference so other code can reach this screen while it exists; onDestroy sets it
		// back to null.
		ActivityHolder.consultCallingActivity = this;
		AppUtils.finishActivitiesByType(1);
		context = this;
		Intent intent = getIntent();
		// May be null if the extra is absent; it is passed on unchanged to later screens and to
		// setCurrentOrderId.
		orderId = intent.getStringExtra("orderId");
		initTitleBar();
		initLoadingViews();
		initCallingViews();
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
			titleText.setText(getString(R.string.consult_calling_title));

			// The stream is closed only after decoding succeeds; any exception in this block is
			// only printed, so a failure before the last line leaves the back button without its
			// click listener.
			InputStream is = this.getResources().openRawResource(
					R.raw.back_button);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			leftButton.setImageBitmap(bmp);
			is.close();
			leftButton.setOnClickListener(new ConsultCallingHangupClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLoadingViews() {
		try {
			noNetBack = (LinearLayout) findViewById(R.id.noNetBack);
			loadingBack = (LinearLayout) findViewById(R.id.loadingBack);

			noNetImage = (ImageView) findViewById(R.id.noNetImage);
			loadingImage = (ImageView) findViewById(R.id.loadingImage);

			AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image,
					false);

			AppUtils.displayDrawableImage(loadingImage,
					R.drawable.loading_image, false);

			// Both overlays start hidden; onResume switches to the loading panel when it requests
			// data.
			noNetBack.setVisibility(View.GONE);
			loadingBack.setVisibility(View.GONE);
			noNetImage.setOnClickListener(new ConsultCallingBackClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Package-private so other classes in this package can re-run the fetch, with the same panel
	 * changes that onResume makes.
	 */
	final void reload() {
		requestConsultInfo();
	}

	private void initCallingViews() {
		try {
			phoneIcon = (ImageView) findViewById(R.id.callingGreenPhoneIcon);
			orderTimeText = (TextView) findViewById(R.id.callingOrderTimeText);
			appointTimeText = (TextView) findViewById(R.id.callingAppointTimeText);
			inboundPhoneText = (TextView) findViewById(R.id.callingInboundPhoneText);
			doneButton = (Button) findViewById(R.id.callingDoneButton);
			callingBack = (LinearLayout) findViewById(R.id.callingConsultCallingBack);
			callingStateText = (TextView) findViewById(R.id.callingCallingStateText);
			AppUtils.displayDrawableImage(phoneIcon, R.drawable.phone_green, false);
			doneButton.setOnClickListener(new ConsultCallingEndClickListener(this));
			TextView appointText = appointTimeText;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the dial event and refreshes the application's unstable order, then reads application
	 * state. A server error shows the no-net panel, consult status 1 only shows a toast, and any
	 * other status opens CompleteConsultActivity for the same order and finishes this screen.
	 */
	final void onCallDialed() {
		try {
			MobclickAgent.onEvent(context, "ClickDialSuccess");
			final MyApplication app = (MyApplication)this.getApplication();
			app.refreshUnstableOrder();
			if (app.isServerError()) {
				loadingBack.setVisibility(View.GONE);
				noNetBack.setVisibility(View.VISIBLE);
				callingBack.setVisibility(View.GONE);
			}
			else {
				if (app.getConsultStatus() == 1) {
					showToast(getString(R.string.calling_user_is_calling));
				}
				else {
					Intent intent = new Intent(context, CompleteConsultActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run on the UI thread because it changes views. Each call starts its own thread, so
	 * quick repeated resumes or reloads can have fetches running at the same time.
	 */
	private void requestConsultInfo() {
		loadingBack.setVisibility(View.VISIBLE);
		noNetBack.setVisibility(View.GONE);
		callingBack.setVisibility(View.GONE);
		Thread t = new Thread(new ConsultCallingFetchRunnable(this));
        t.start();
	}

	/**
	 * Expects "result". On OK it reads data.consultinfo, where every key is required. A missing
	 * key throws, and the no-net view is shown instead.
	 */
	final void handleResponse(String response) {
		try {
	        JSONObject data = new JSONObject(response);
	        // getString throws if "result" is missing, and the catch below then shows the no-net
	        // panel.
	        String errCode = data.getString("result");

	        if (errCode.equals(AppConstants.OK_STATUS)) {
		        loadingBack.setVisibility(View.GONE);
		        noNetBack.setVisibility(View.GONE);
		        callingBack.setVisibility(View.VISIBLE);
	        	JSONObject info = data.getJSONObject("data").getJSONObject("consultinfo");
				// For example, a server value of 1500000000 seconds becomes 1500000000000 ms,
				// which is what Date expects.
				timestamp = info.getLong("timestamp") * 1000;
		        duedur = info.getInt("duedur");
		        status = info.getInt("status");
		        desc = info.getString("desc");
		        phone = info.getString("phone");
		        
		        // Any status other than 1 leaves this screen
		        if (status != 1) {
		        	// navigateByStatus starts the next screen and calls finish, but execution
		        	// still continues into showConsultInfo on this finishing activity.
		        	navigateByStatus();
		        }
		        
		        showConsultInfo();
	        }
	        else {
		        loadingBack.setVisibility(View.GONE);
		        noNetBack.setVisibility(View.VISIBLE);
		        callingBack.setVisibility(View.GONE);
		        // Both errcode and errmsg must be present; if either is missing it throws into the
		        // catch, which shows the no-net panel without the server's message.
		        int errcode = data.getInt("errcode");
		        String errmsg = data.getString("errmsg");
		        AppUtils.showErrorByCode(context, errcode, errmsg);
	        }
        }
		catch (Exception e) {
        	e.printStackTrace();
	        loadingBack.setVisibility(View.GONE);
	        noNetBack.setVisibility(View.VISIBLE);
	        callingBack.setVisibility(View.GONE);
        }
	}

	private void showConsultInfo() {
		try {
			Date date = new Date(timestamp);
			// Formatted in the device's default time zone, for example "2020-01-02 14:30".
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateString = format.format(date);
			orderTimeText.setText(dateString);
			// The unit string is appended directly to the number, so a duedur of 30 shows as 30
			// followed by the minute unit text.
			appointTimeText.setText(duedur + getString(R.string.unit_minute));
			// An empty desc keeps whatever state text the view already shows.
			if (!desc.equals("")) {
				callingStateText.setText(desc);
			}
			MyApplication app = (MyApplication)this.getApplication();
			// The phone number shown comes from the application's consult configuration; the phone
			// field parsed from the response is not displayed by this class.
			inboundPhoneText.setText(app.getConsultConfig().getCallInfo().getInboundPhone());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);
		MyApplication app = (MyApplication) this.getApplication();
		// The order id is published only while this screen is in the foreground; onPause resets it
		// to an empty string.
		app.setCurrentOrderId(orderId);
		// Refetches on every resume, including the first, so the screen reflects the server status
		// whenever it comes back into view.
		requestConsultInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
		MyApplication app = (MyApplication) this.getApplication();
		app.setCurrentOrderId("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHolder.consultCallingActivity = null;
	}

	/**
	 * Logs the back event with the calling channel before closing the screen.
	 */
	final void exitWithTracking() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Channel", getString(R.string.event_calling));
		MobclickAgent.onEvent(context, "ClickDetailsBack", map);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key always goes through exitWithTracking, and the method then returns false
		// instead of passing the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitWithTracking();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	/**
	 * Maps status 0 to the waiting screen, 2 and 3 to the completed screen, and 4 to 6 to the
	 * call-failed screen, always with the same orderId and finishing this screen. Status 1 and
	 * unknown values do nothing.
	 */
	private void navigateByStatus() {
    	Intent intent = null;
		switch (status) {
        case 0:
			intent = new Intent(context, ConsultWaitActivity.class);
			intent.putExtra("orderId", orderId);
        	context.startActivity(intent);
        	finish();
            break;
        case 1:
            break;
        case 2:
			intent = new Intent(context, CompleteConsultActivity.class);
			intent.putExtra("orderId", orderId);
			context.startActivity(intent);
			finish();
            break;
        case 3:
			intent = new Intent(context, CompleteConsultActivity.class);
			intent.putExtra("orderId", orderId);
			context.startActivity(intent);
			finish();
            break;
        case 4:
			intent = new Intent(context, ConsultCallFailActivity.class);
			intent.putExtra("orderId", orderId);
			context.startActivity(intent);
			finish();
            break;
        case 5:
			intent = new Intent(context, ConsultCallFailActivity.class);
			intent.putExtra("orderId", orderId);
			context.startActivity(intent);
			finish();
            break;
        case 6:
			intent = new Intent(context, ConsultCallFailActivity.class);
			intent.putExtra("orderId", orderId);
			context.startActivity(intent);
			finish();
            break;
        default:
             break;
        }
	}
}
