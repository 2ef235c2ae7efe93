/*
 * Handles the first step of password recovery: request a captcha for a phone number, then verify
 * it before opening ResetSecretActivity. Both requests run on worker threads, and their replies
 * are parsed by handleCaptchaResponse and handleVerifyResponse. A successful captcha request
 * stores the returned vcid and the request time in shared preferences, then starts a countdown on
 * countdownHandler. onResume rebuilds the remaining seconds from that stored time, so the
 * countdown carries on after the screen is left and reopened. While the screen is alive, it is
 * published in ActivityHolder.findSecretActivity, which onDestroy clears.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 找回密码界面
 * 
 */
public class FindSecretActivity extends BaseActivity {

	ImageButton titleLeftButton;
	ImageButton titleRightButton;
	ImageButton titlePreviousButton;
	ImageButton titleNextButton;
	TextView titleText;

	Context context;
	private EditText phoneEdit;
	private EditText captchaEdit;
	Button captchaButton;
	private Button nextStepButton;

	String phoneNumber;
	String captcha;

	/**
	 * Created in initCountdown during onCreate. onResume may post to it straight away, so it must
	 * exist before the first resume.
	 */
	Handler countdownHandler;
	private Runnable countdownRunnable;
	private final String tag = "FindSecretActivity";
	/** 距离0秒的秒数 */
	int countdownSeconds = 0;

	/** 获取验证码 */
	Handler captchaHandler = new CaptchaRequestHandler(this);
	/** 校验验证码 */
	Handler verifyHandler = new CaptchaVerifyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_secret);
		context = this;
		initTitleBar();
		initViews();
		// Has to run here in onCreate, because the onResume that follows may post
		// countdownRunnable immediately.
		initCountdown();
	}

	private void initTitleBar() {
		try {
			titleLeftButton = (ImageButton) findViewById(R.id.title_btn_left);
			titleRightButton = (ImageButton) findViewById(R.id.title_btn_right);
			titlePreviousButton = (ImageButton) findViewById(R.id.title_previous);
			titleNextButton = (ImageButton) findViewById(R.id.title_next);
			titleText = (TextView) findViewById(R.id.title_title);
			titleLeftButton.setVisibility(View.VISIBLE);
			titleRightButton.setVisibility(View.INVISIBLE);
			titlePreviousButton.setVisibility(View.INVISIBLE);
			titleNextButton.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.find_secret));
			InputStream is1 = getResources().openRawResource(R.raw.back_button);
			titleLeftButton.setImageBitmap(BitmapFactory.decodeStream(is1));
			is1.close();

			titleLeftButton.setOnClickListener(new FindSecretBackClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.findEnterPhoneNum);
		captchaEdit = (EditText) findViewById(R.id.findEnterCaptcha);
		captchaButton = (Button) findViewById(R.id.findGetCaptcha);
		nextStepButton = (Button) findViewById(R.id.findNextStepButton);

		captchaButton.setOnClickListener(new FindSecretFirstClickListener(this));
		nextStepButton.setOnClickListener(new FindSecretSecondClickListener(this));
	}

	/** 初始化倒计时 */
	private void initCountdown() {
		countdownHandler = new Handler();
		countdownRunnable = new CaptchaCountdownTask(this);
	}

	/** 获取验证码 */
	final void requestCaptcha() {
		phoneNumber = phoneEdit.getText().toString();
		// The phone number must be non-empty and exactly 11 characters long. Only the length is
		// checked, not whether the characters are digits.
		if (phoneNumber.equals("")) {
			showToast(getString(R.string.please_input_phone_num));
		} else if (phoneNumber.length() != 11) {
			showToast(getString(R.string.toast_wrong_phone_num));
		} else {
			Thread thread = new Thread(new CaptchaRequestTask(this));
			thread.start();
		}
	}

	/** 获取验证码的结果 */
	final void handleCaptchaResponse(String str) {
		try {
			JSONObject jObject = new JSONObject(str);
			String result = jObject.getString("result");
			if (result.equals(AppConstants.OK_STATUS)) {
				JSONObject jObject2 = jObject.getJSONObject("data");
				String vcidStr = jObject2.getString("vcid");
				// The vcid is kept under vcidString. The request time is saved as millisecond text
				// so onResume can rebuild the countdown from it.
				SharedPrefsHelper.saveString(context, "vcidString", vcidStr);
				long newTime = System.currentTimeMillis();
				SharedPrefsHelper.saveString(context, "lastTime_GetCaptcha", "" + newTime);
				// 61 matches onResume's 60 - elapsed + 1 for a request made 0 seconds ago.
				countdownSeconds = 61;
				countdownHandler.post(countdownRunnable);
			} else {
				int errCode = jObject.getInt("errcode");
				String errMsg = jObject.getString("errmsg");
				AppUtils.showErrorByCode(context, errCode, errMsg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 校验验证码 */
	final void verifyCaptcha() {
		phoneNumber = phoneEdit.getText().toString();
		captcha = captchaEdit.getText().toString();

		// Same phone checks as requestCaptcha, plus a non-empty captcha.
		if (phoneNumber.equals("")) {
			showToast(getString(R.string.please_input_phone_num));
		} else if (phoneNumber.length() != 11) {
			showToast(getString(R.string.toast_wrong_phone_num));
		} else if (captcha.equals("")) {
			showToast(getString(R.string.toast_please_input_captcha));
		} else {
			Thread thread = new Thread(new CaptchaVerifyTask(this));
			thread.start();
		}
	}

	/** 校验验证码的结果 */
	final void handleVerifyResponse(String str) {
		try {
			JSONObject jObject = new JSONObject(str);
			String result = jObject.getString("result");
			if (result.equals(AppConstants.OK_STATUS)) {
				// phoneNumber holds the value read when verifyCaptcha last ran and is passed on as
				// phoneNumString. This screen then finishes, so back does not return to it.
				Intent intent1 = new Intent(context, ResetSecretActivity.class);
				intent1.putExtra("phoneNumString", phoneNumber);
				startActivity(intent1);
				finish();
			} else {
				int errCode = jObject.getInt("errcode");
				String errMsg = jObject.getString("errmsg");
				AppUtils.showErrorByCode(context, errCode, errMsg);
			}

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
		com.umeng.a.g.b(this);
		com.umeng.a.g.a(tag);
		// Static reference to this screen while it is alive.
		ActivityHolder.findSecretActivity = this;
		try {
			String captchaTimeString = "0";
			// With no saved time, the default "0" makes the elapsed time huge, so no countdown
			// restarts.
			captchaTimeString = SharedPrefsHelper.getString(this, "lastTime_GetCaptcha", "0");
			long nowTime = System.currentTimeMillis();
			long lastTime = Long.parseLong(captchaTimeString);
			// Example: a captcha requested 15 seconds ago gives 15, so countdownSeconds becomes 60
			// - 15 + 1 = 46. Values of 60 or more are skipped, and so are negative ones from a
			// clock set back.
			long secondsDistance = (nowTime - lastTime) / 1000;
			if (secondsDistance < 60 && secondsDistance >= 0) {
				countdownSeconds = (int) (60 - secondsDistance);
				countdownSeconds = countdownSeconds + 1;
				countdownHandler.post(countdownRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
		com.umeng.a.g.b(tag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHolder.findSecretActivity = null;
	}

}
