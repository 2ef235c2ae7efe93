/*
 * Shows a settings screen with help and about rows, a row that offers either password change or
 * login, and a log-out button. The row and the button depend on the "initiativelyExit" preference,
 * which logOut sets to "true", and on "userInfo_regtype". onCreate builds the views and binds the
 * help and about rows. onResume re-reads the preferences on every return, so its choice for the
 * row and the button is the one that stays. logOut clears local login state and the due date
 * before starting a background request, and handleLogOutResponse reports device info only when the
 * response carries the OK status.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

public class SettingAndHelpActivity extends BaseActivity {
	Context context;

	private LinearLayout secretOrLoginLayout;
	private LinearLayout helpLayout;
	private LinearLayout aboutUsLayout;

	private ImageView secretOrLoginImage;
	private ImageView helpImage;
	private ImageView aboutUsImage;

	private TextView secretOrLoginText;

	ImageButton leftButton, rightButton, previousButton, nextButton;
	TextView titleText;

	private Button logOutButton;

	private final String tag = "SettingAndHelpActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_and_help);
		context = this;

		initTitleBar();
		initContentViews();
	}

	private void initTitleBar() {
		// 初始化标题栏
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
			titleText.setText(getString(R.string.setting_and_help));

			InputStream is = getResources().openRawResource(R.raw.back_button);
			leftButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			leftButton.setOnClickListener(new SettingAndHelpCloseListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initContentViews() {
		// 内容部分
		try {
			secretOrLoginLayout = (LinearLayout) findViewById(R.id.settingAndHelpSecretOrLoginBack);
			helpLayout = (LinearLayout) findViewById(R.id.settingAndHelpHelpBack);
			aboutUsLayout = (LinearLayout) findViewById(R.id.settingAndHelpAboutUsBack);

			secretOrLoginImage = (ImageView) findViewById(R.id.settingAndHelpSecretOrLoginImage);
			helpImage = (ImageView) findViewById(R.id.settingAndHelpHelpImage);
			aboutUsImage = (ImageView) findViewById(R.id.settingAndHelpAboutUsImage);

			logOutButton = (Button) findViewById(R.id.settingAndHelpLogOut);

			secretOrLoginText = (TextView) findViewById(R.id.settingAndHelpSecretOrLoginText);

			AppUtils.displayDrawableImage(secretOrLoginImage, R.drawable.personal_right_arrow_small, false);
			AppUtils.displayDrawableImage(helpImage, R.drawable.personal_right_arrow_small, false);
			AppUtils.displayDrawableImage(aboutUsImage, R.drawable.personal_right_arrow_small, false);

			helpLayout.setOnClickListener(new HelpClickListener(this));

			aboutUsLayout.setOnClickListener(new AboutClickListener(this));

			// 可设置注销按钮是否可用
			boolean initiativelyExit = SharedPrefsHelper.getString(context, "initiativelyExit", "true").equals("true");
			// Here a missing key defaults to "true" and hides the button. onResume uses an empty
			// default instead, so with nothing stored it shows the button, and because it runs
			// later its choice stays.
			if (initiativelyExit) {
				logOutButton.setVisibility(View.GONE);
			} else {
				logOutButton.setVisibility(View.VISIBLE);
			}

			// 注销
			logOutButton.setOnClickListener(new LogOutClickListener(this));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 注销按钮事件
	final void logOut() {
		// Local state is reset before the network call, so the user is logged out locally even if
		// the request fails.
		SharedPrefsHelper.saveString(context, "initiativelyExit", "true");
		SharedPrefsHelper.saveString(context, "myDueDate", getString(R.string.default_due_date));
		MyApplication app = (MyApplication) getApplication();
		app.setDueDate(getString(R.string.default_due_date));
		// Makes TodayActivity reload the due date, now the default one, the next time it resumes.
		app.setCallingActive(true);

		// The request runs on its own thread so the UI thread is not blocked.
		Thread logOutThread = new Thread(new LogOutRequestRunnable(this));
		logOutThread.start();
	}

	/**
	 * Built during construction, before onCreate, so it already exists when logOut starts the
	 * thread.
	 */
	Handler resultHandler = new SettingHandler(this);

	final void handleLogOutResponse(String responseData) {
		// 网络，退出
		try {
			JSONObject resultJson = new JSONObject(responseData);
			String status = resultJson.getString("result");
			// A non-OK result is silently ignored, and text that is not valid JSON only prints a
			// stack trace.
			if (status.equals(AppConstants.OK_STATUS)) {
				AppUtils.reportDeviceInfo(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);

		// 可设置密码或登录按钮是否可用
		boolean is_exit = SharedPrefsHelper.getString(context, "initiativelyExit", "").equals("true");
		// When logged out, both the row and the log-out button are hidden, and the row is rebound
		// to open login.
		if (is_exit) {
			secretOrLoginLayout.setVisibility(View.GONE);
			logOutButton.setVisibility(View.GONE);

			secretOrLoginText.setText(getString(R.string.setting_and_help_login));
			secretOrLoginLayout.setOnClickListener(new LogInClickListener(this));
		} else {
			logOutButton.setVisibility(View.VISIBLE);
			
			// A regtype of "2" hides the row. Any other value, including none stored, offers
			// password change.
			boolean is_tourist = SharedPrefsHelper.getString(context, "userInfo_regtype", "").equals("2");
			if (is_tourist) {
				secretOrLoginLayout.setVisibility(View.GONE);
			} else {
				
				secretOrLoginLayout.setVisibility(View.VISIBLE);
				secretOrLoginText.setText(getString(R.string.setting_and_help_set_secret));
				// 修改密码
				secretOrLoginLayout.setOnClickListener(new ChangeSecretClickListener(this));
				
				
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
	}
}
