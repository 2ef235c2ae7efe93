/*
 * Shows the waiting state of one consultation order, identified by the "orderId" extra. Each
 * resume shows the loading panel and starts ConsultWaitRequestTask on a new thread. Its result
 * comes back through handler on the UI thread, and handleResponse either fills the detail scroll
 * view or shows the no-network panel, where tapping the image retries. A nonzero status in the
 * response opens the matching follow-up screen and finishes this one. The remaining-time label is
 * kept in a static field so the static updateCountdown can set it without an instance, and
 * onDestroy releases it.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

public class ConsultWaitActivity extends BaseActivity {
	private final String tag = "ConsultWaitActivity";
	private ImageButton previousButton;
	private ImageButton nextButton;
	private ImageButton rightButton;
	private ImageButton leftButton;
	private TextView titleText;
	Context context;
	LinearLayout noNetBack;
	LinearLayout loadingBack;
	private ImageView noNetImage;
	private ImageView loadingImage;
	String orderId;
	private ImageView greenPhoneIcon;
	private TextView orderTimeText;
	private TextView appointTimeText;
	private TextView inboundPhoneText;
	/**
	 * Static so that updateCountdown, which is itself static, can reach it. It is bound in
	 * initWaitViews and cleared in onDestroy only by the instance that owns it.
	 */
	private static TextView remainTimeText;
	private TextView waitStateText;
	ScrollView consultWaitScroll;
	/**
	 * Order time in milliseconds since the epoch, converted from the server's seconds in
	 * handleResponse.
	 */
	private long orderTime = 0;
	/**
	 * Appointment duration in minutes, shown followed by the minute unit string.
	 */
	private int dueDuration;
	/**
	 * Status from the last response. 0 keeps this screen, and 1 to 6 switch to another screen in
	 * jumpByStatus.
	 */
	private int status = 0;
	private String desc = "";
	private String phone = "";
	/**
	 * Waiting time in minutes. 5 is used until a response supplies waitdur, and only the first
	 * response's value seeds the countdown label.
	 */
	private int waitDuration = 5;
	/**
	 * Cleared after the first refreshWaitView, so later refreshes (for example the one on each
	 * resume) do not reset the countdown label.
	 */
	private boolean firstCountdown = true;
	LinearLayout savePhoneBack;
	private TextView savePhoneBlank;
	private TextView savePhoneTitle;
	private TextView savePhoneMsg;
	private TextView savePhoneCancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_wait);
		// Registers this instance in the shared holder; onDestroy sets it back to null.
		ActivityHolder.consultWaitActivity = this;
		AppUtils.finishActivitiesByType(0);
		context = this;
		Intent intent = getIntent();
		// May be null if the starter passed no extra. It is forwarded unchanged to the next screen
		// and to the application object.
		orderId = intent.getStringExtra("orderId");
		
		// Views are only bound here. The first query is sent from onResume, after the layout and
		// panels are ready.
		initTitleBar();
		initLoadingViews();
		initWaitViews();
		
	}
	
	/**
	 * initialize title bar
	 */
	private void initTitleBar() {
		// Any failure in this block, including closing the stream, is only printed, and the
		// remaining steps of the block are skipped.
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

			titleText.setText(getString(R.string.consult_wait_title));

			// The back icon is decoded from a raw resource into a bitmap, and the stream is closed
			// once decoding has consumed it.
			InputStream inputStream = this.getResources().openRawResource(R.raw.back_button);
			leftButton.setImageBitmap(BitmapFactory.decodeStream(inputStream));
			inputStream.close();

			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Hides the soft keyboard, if shown, before the back event is logged and the
					// screen finishes.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

					trackBackAndExit();
				}
			});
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

			AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
			AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);

			// Both panels start hidden; requestWaitInfo and the handler decide which one to show.
			noNetBack.setVisibility(View.GONE);
			loadingBack.setVisibility(View.GONE);

			// add listener
			noNetImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					retryRequest();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-runs the same query. requestWaitInfo first switches the panels back to the loading state.
	 */
	final void retryRequest() {
		requestWaitInfo();
	}
	
	private void initWaitViews() {
		try {
			greenPhoneIcon = (ImageView) findViewById(R.id.waitGreenPhoneIcon);
			orderTimeText = (TextView) findViewById(R.id.waitOrderTimeText);
			appointTimeText = (TextView) findViewById(R.id.waitAppointTimeText);
			inboundPhoneText = (TextView) findViewById(R.id.waitInboundPhoneText);
			remainTimeText = (TextView) findViewById(R.id.waitRemainTimeText);
			consultWaitScroll = (ScrollView) findViewById(R.id.waitConsultWaitBack);
			waitStateText = (TextView) findViewById(R.id.waitWaitStateText);
			ImageView waitRoundBackImage = (ImageView) findViewById(R.id.waitRoundBackImage);
			savePhoneBack = (LinearLayout) findViewById(R.id.waitSavePhoneBack);
			savePhoneBlank = (TextView) findViewById(R.id.waitSavePhoneBlank);
			savePhoneTitle = (TextView) findViewById(R.id.waitSavePhoneTitle);
			savePhoneMsg = (TextView) findViewById(R.id.waitSavePhoneMsg);
			savePhoneCancel = (TextView) findViewById(R.id.waitSavePhoneCancel);

			AppUtils.displayDrawableImage(waitRoundBackImage, R.drawable.wait_time_round_back, false);
			AppUtils.displayDrawableImage(greenPhoneIcon, R.drawable.phone_green, false);
			
			// Details and the save-number sheet stay hidden until a successful response arrives or
			// the phone number is tapped.
			consultWaitScroll.setVisibility(View.GONE);
			savePhoneBack.setVisibility(View.GONE);
			
			// Tapping the number opens the save-number sheet; both the blank area and cancel close
			// it again.
			inboundPhoneText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					savePhoneBack.setVisibility(View.VISIBLE);
				}
			});
			savePhoneBlank.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					savePhoneBack.setVisibility(View.GONE);
				}
			});
			savePhoneCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					savePhoneBack.setVisibility(View.GONE);
				}
			});
			
			// The inbound number is read once here and captured by the click listener. If the
			// config or call info is missing, the exception is caught and the sheet's title and
			// save action are left unset.
			MyApplication myApplication = (MyApplication) getApplication();
			String userPhone = myApplication.getConsultConfig().getCallInfo().getInboundPhone();
			savePhoneTitle.setText(userPhone + getString(R.string.confirm_order_save_phone_title));
			savePhoneMsg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Starts the contacts screen first, then hides the sheet, so the sheet is
					// already gone when the user returns.
					saveContact(userPhone);
					savePhoneBack.setVisibility(View.GONE);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the system contact-insert screen prefilled with the app name and the given number; the
	 * user still confirms the save there.
	 */
	final void saveContact(String phone) {
		Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.People.CONTENT_URI);
		intent.putExtra(Contacts.Intents.Insert.NAME, this.getString(R.string.app_name));
		intent.putExtra(Contacts.Intents.Insert.PHONE, phone);
		startActivity(intent);
	}

	/**
	 * Shows only the loading panel, then queries off the UI thread. handler treats what 0 as the
	 * response text and what -1 as a network failure.
	 */
	private void requestWaitInfo() {
		loadingBack.setVisibility(View.VISIBLE);
		noNetBack.setVisibility(View.GONE);
		consultWaitScroll.setVisibility(View.GONE);
		// Each call starts a fresh thread that is not stored, so repeated calls are not merged
		// into one request.
		new Thread(new ConsultWaitRequestTask(this)).start();
	}

	/**
	 * 处理查询订单返回的时间
	 * 
	 * @param responseString
	 */
	final void handleResponse(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			String result = json.getString("result");
			// Only the OK result shows the details. Any other result shows the no-network panel
			// plus the server's error code and message.
			if (result.equals(AppConstants.OK_STATUS)) {

				loadingBack.setVisibility(View.GONE);
				noNetBack.setVisibility(View.GONE);
				consultWaitScroll.setVisibility(View.VISIBLE);

				JSONObject consultObject = json.getJSONObject("data").getJSONObject("consultinfo");
				long timestamp = consultObject.getLong("timestamp");
				// The server sends seconds; multiplying by 1000 gives the milliseconds that Date
				// expects.
				orderTime = timestamp * 1000;
				// Any missing key throws JSONException, which lands in the catch below and shows
				// the no-network panel.
				dueDuration = consultObject.getInt("duedur");
				status = consultObject.getInt("status");
				desc = consultObject.getString("desc");
				phone = consultObject.getString("phone");
				waitDuration = consultObject.getInt("waitdur");

				// A nonzero status leaves this screen, and refreshWaitView still runs afterwards
				// on the finishing instance.
				if(status != 0) {
					jumpByStatus();
				}
				
				refreshWaitView();

			} else {

				loadingBack.setVisibility(View.GONE);
				noNetBack.setVisibility(View.VISIBLE);
				consultWaitScroll.setVisibility(View.GONE);

				int errorCode = json.getInt("errcode");
				String errorMessage = json.getString("errmsg");
				AppUtils.showErrorByCode(context, errorCode, errorMessage);
			}
		} catch (Exception e) {
			// Covers malformed JSON and missing keys alike, with the same panel state as an error
			// result but no message.
			e.printStackTrace();
			loadingBack.setVisibility(View.GONE);
			noNetBack.setVisibility(View.VISIBLE);
			consultWaitScroll.setVisibility(View.GONE);
		}
	}

	private void refreshWaitView() {
		// Only the first refresh seeds the label. With waitdur 5, updateCountdown(300) shows
		// "5:00".
		if (firstCountdown) {
			updateCountdown(waitDuration * 60);
			firstCountdown = false;
		}

		// An empty desc leaves the state text from the layout or from an earlier response
		// unchanged.
		if (!desc.equals("")) {
			waitStateText.setText(desc);
		}
		
		Date dateOrder = new Date(orderTime);
		// Formats in the device's default time zone and locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateOrderString = simpleDateFormat.format(dateOrder);
		orderTimeText.setText(dateOrderString);
		// For duedur 30 this shows "30" followed by the minute unit string.
		appointTimeText.setText(dueDuration + getString(R.string.unit_minute));
		
		MyApplication myApplication = (MyApplication) getApplication();
		// The same number the save-number sheet uses, read again from the application config on
		// each refresh.
		inboundPhoneText.setText(myApplication.getConsultConfig().getCallInfo().getInboundPhone());

	}

	/**
	 * show toast message
	 * @param message
	 */
	final void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);

		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.setActivityVisible(true);
		// Publishes to the application object that this screen is visible and which order it
		// shows. onPause resets both, using an empty string for the order.
		myApplication.setCurrentOrderId(orderId);
		
		// Requesting on every resume refreshes the status after returning from another screen or
		// from the background.
		requestWaitInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
		
		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.setActivityVisible(false);
		myApplication.setCurrentOrderId("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHolder.consultWaitActivity = null;
		// Clears the static label only when it still belongs to this instance, so a newer instance
		// that has already rebound it keeps its view.
		if (remainTimeText != null && remainTimeText.getContext() == this) {
			remainTimeText = null;
		}
	}
	
	/**
	 * Formats seconds as minutes and zero-padded seconds: 65 gives "1:05" and 600 gives "10:00".
	 * Minutes are not capped, so 3600 gives "60:00". When no instance holds the label, nothing is
	 * shown.
	 */
	public static void updateCountdown(int second) {
		int minute = second / 60;
		int ss = second % 60;
		String time = "";
		if (ss < 10) {
			time = minute + ":" + "0" + ss;
		} else {
			time = minute + ":" + ss;
		}
		if (remainTimeText != null) {
			remainTimeText.setText(time);
		}
	}
	
	private void jumpByStatus() {

		// Status 1 opens the calling screen, 2 and 3 the completed screen, and 4 to 6 the
		// call-failed screen. Each passes the order id on and finishes this screen so that back
		// does not return here; any other value does nothing.
		switch(status) {
		case 1:
			Intent intentCall = new Intent(context, ConsultCallingActivity.class);
			intentCall.putExtra("orderId", orderId);
			context.startActivity(intentCall);
			finish();
			break;
		case 2:
			Intent intentComplete = new Intent(context, CompleteConsultActivity.class);
			intentComplete.putExtra("orderId", orderId);
			context.startActivity(intentComplete);
			finish();
			break;
		case 3:
			Intent intentCompleteCall = new Intent(context, CompleteConsultActivity.class);
			intentCompleteCall.putExtra("orderId", orderId);
			context.startActivity(intentCompleteCall);
			finish();
			break;
		case 4:
			Intent intentPeanut = new Intent(context, ConsultCallFailActivity.class);
			intentPeanut.putExtra("orderId", orderId);
			context.startActivity(intentPeanut);
			finish();
			break;
		case 5:
			Intent intentDoctor = new Intent(context, ConsultCallFailActivity.class);
			intentDoctor.putExtra("orderId", orderId);
			context.startActivity(intentDoctor);
			finish();
			break;
		case 6:
			Intent intentOther = new Intent(context, ConsultCallFailActivity.class);
			intentOther.putExtra("orderId", orderId);
			context.startActivity(intentOther);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Logs the back event tagged with the waiting channel before finishing, so both the title back
	 * button and the hardware back key are counted.
	 */
	final void trackBackAndExit() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Channel", getString(R.string.event_waiting));
		MobclickAgent.onEvent(context, "ClickDetailsBack", param );

		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is handled entirely here and is not passed to super, so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			trackBackAndExit();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	/**
	 * Built on the main thread when the instance is created, so callbacks run on the UI thread.
	 * what 0 carries the response under "getDataJsonString"; what -1 signals a network failure.
	 */
	Handler handler = new Handler(new Handler.Callback(){
		public boolean handleMessage(Message msg){
			switch(msg.what){
			case 0:
				handleResponse(msg.getData().getString("getDataJsonString"));
				break;
			case -1:
				// Same panel state as a failed response, plus a no-network toast.
				loadingBack.setVisibility(View.GONE);
				noNetBack.setVisibility(View.VISIBLE);
				consultWaitScroll.setVisibility(View.GONE);
				showToast(getString(R.string.toast_no_net));
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well; this Handler does
			// not override it.
			return false;
		}
	});
}
