/*
 * Drives the sign-in screen, both by phone and password and by Weixin. initTitleBar and initViews
 * bind the views and attach listener objects that are each built with this activity. login checks
 * the two fields and starts LogInRequestRunnable on its own thread. The Weixin path runs through
 * loginWithWeixin, startWeixinLogin and handleWeixinResult. Both result methods store the same
 * user and token keys through SharedPrefsHelper, call AppUtils.onLoginSuccess with a source tag,
 * and finish the activity. The activity publishes itself in ActivityHolder.logInActivity from
 * onResume until onDestroy.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

public class LogInActivity extends BaseActivity {
	ImageButton btnTitleNext, btnTitlePrevious, btnTitleLeft,
			btnTitleRight;
	TextView titleText;
	Button logInButton;
	TextView registerText;
	private TextView forgetSecretText;
	/**
	 * Filled by login from the edit fields each time it runs, so they hold the last submitted
	 * input.
	 */
	String phoneNum, secret;
	private EditText phoneNumEdit, secretEdit;
	ImageView loginImage, weixinLoginImage, phoneNumImage, secretImage;
	/**
	 * Built in onCreate and shown by loginWithWeixin and startWeixinLogin before their
	 * asynchronous work starts.
	 */
	ProgressDialog progressDialog;
	private final String logTag = "LogInActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_log_in);

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(this.getString(R.string.wait_loading));
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		// Any exception in the view lookup or the bitmap decode is printed and swallowed, so the
		// screen still opens, possibly without the back icon or its listener.
		try {
			btnTitleNext = (ImageButton) this.findViewById(R.id.title_btn_left);
			btnTitlePrevious = (ImageButton) this.findViewById(R.id.title_btn_right);
			btnTitleLeft = (ImageButton) this.findViewById(R.id.title_previous);
			btnTitleRight = (ImageButton) this.findViewById(R.id.title_next);
			titleText = (TextView) this.findViewById(R.id.title_title);

			// Only the left-side button and the title are visible; the other three title slots are
			// INVISIBLE, so they keep their space and the title stays in place.
			btnTitleNext.setVisibility(View.VISIBLE);
			btnTitlePrevious.setVisibility(View.INVISIBLE);
			btnTitleLeft.setVisibility(View.INVISIBLE);
			btnTitleRight.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(this.getString(R.string.log_in));

			// The back icon is decoded from a raw resource into a Bitmap, and the stream is closed
			// right after decoding.
			InputStream temp = this.getResources().openRawResource(
					R.raw.back_button);
			Bitmap mbitmap = BitmapFactory.decodeStream(temp);
			btnTitleNext.setImageBitmap(mbitmap);
			temp.close();

			// The view held in btnTitleNext, which is title_btn_left, closes the screen through
			// LogInCloseListener.
			btnTitleNext.setOnClickListener(new LogInCloseListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		try {
			registerText = (TextView) this.findViewById(R.id.logIn_Register);
			weixinLoginImage = (ImageView) this
					.findViewById(R.id.logIn_Wechat_LogIn);
			loginImage = (ImageView) this.findViewById(R.id.loginImage);
			logInButton = (Button) this.findViewById(R.id.logIn_LogIn_Button);
			phoneNumEdit = (EditText) this.findViewById(R.id.logIn_PhoneNum);
			secretEdit = (EditText) this.findViewById(R.id.logIn_Secret);
			forgetSecretText = (TextView) this.findViewById(R.id.login_ForgetSecret);
			phoneNumImage = (ImageView) this.findViewById(R.id.logInPhoneNumImage);
			secretImage = (ImageView) this.findViewById(R.id.logInSecretImage);

			// Each clickable view gets its own listener object built with a reference to this
			// activity.
			logInButton.setOnClickListener(new LogInPrimaryClickListener(this));

			registerText.setOnClickListener(new LogInSecondaryClickListener(this));

			weixinLoginImage
					.setOnClickListener(new LogInTertiaryClickListener(this));

			forgetSecretText.setOnClickListener(new LogInQuaternaryClickListener(this));

			// Images are set after the listeners, so a failure while loading one still leaves the
			// buttons wired.
			AppUtils.displayDrawableImage(loginImage, R.drawable.login_image, false);
			AppUtils.displayDrawableImage(weixinLoginImage, R.drawable.login_weixin, false);
			AppUtils.displayDrawableImage(secretImage, R.drawable.login_secret_image, false);
			AppUtils.displayDrawableImage(phoneNumImage, R.drawable.login_phone_image, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast: empty phone,
	 * phone length other than 11, empty password, then AppUtils.isValidPassword. For example, a
	 * 10-character phone entry shows login_wrong_phone_num and the password is never checked. The
	 * length test counts characters, not digits. Only when every check passes does the request
	 * work start, on a new thread off the UI thread.
	 */
	final void login() {
		phoneNum = phoneNumEdit.getText().toString();
		secret = secretEdit.getText().toString();

		if (phoneNum.equals("")) {
			showToast(this.getString(R.string.login_please_enter_phone_num));
		} else if (phoneNum.length() != 11) {
			showToast(this.getString(R.string.login_wrong_phone_num));
		} else if (secret.equals("")) {
			showToast(this.getString(R.string.login_please_enter_secret));
		} else if (!AppUtils.isValidPassword(secret)) {
			showToast(this.getString(R.string.login_wrong_secret));
		} else {
			Thread thread = new Thread(new LogInRequestRunnable(this));
			thread.start();
		}
	}

	/**
	 * Parses the login reply, and on the OK status copies the user fields and access token into
	 * preferences before finishing. id, head, regtype, token and expire are read with getString or
	 * getInt, so if one is missing a JSONException is thrown and printed by the catch. Keys
	 * written before that point stay stored, and the activity stays open. nickname and mobile fall
	 * back to the default nickname string and an empty string.
	 */
	final void handleLoginResult(String loginReturn) {
		try {
			JSONObject loginJson = new JSONObject(loginReturn);
			if (loginJson.getString("result").equals(AppConstants.OK_STATUS)) {
				JSONObject dataJson = loginJson.getJSONObject("data");
				JSONObject userInfoJson = dataJson.getJSONObject("userinfo");
				SharedPrefsHelper.saveString(context, "userid",
						userInfoJson.getString("id"));
				if (userInfoJson.has("nickname")) {
					SharedPrefsHelper.saveString(context,
							"userInfo_NickName",
							userInfoJson.getString("nickname"));
				} else {
					SharedPrefsHelper.saveString(context,
							"userInfo_NickName",
							this.getString(R.string.default_nickname));
				}
				SharedPrefsHelper.saveString(context, "userInfo_HeadUrl",
						userInfoJson.getString("head"));
				if (userInfoJson.has("mobile")) {
					SharedPrefsHelper.saveString(context,
							"userInfo_Mobile", userInfoJson.getString("mobile"));
				} else {
					SharedPrefsHelper.saveString(context,
							"userInfo_Mobile", "");
				}

				// Without a due date, the application object gets the default due date and calling
				// is switched on. The same value is saved under myDueDate, so memory and
				// preferences agree.
				if (userInfoJson.has("duedate")) {
					AppUtils.saveDueDate(context, userInfoJson.getString("duedate"));
				} else {
					MyApplication app = (MyApplication) this.getApplication();
					app.setDueDate(this.getString(R.string.default_due_date));
					app.setCallingActive(true);
					SharedPrefsHelper.saveString(context, "myDueDate", app.getDueDate());
				}

				// Numbers are stored as strings through saveString; for example, regtype 2 becomes
				// "2".
				SharedPrefsHelper.saveString(context,
						"userInfo_regtype", userInfoJson.getInt("regtype") + "");

				JSONObject tokenJson = dataJson.getJSONObject("accesstoken");
				SharedPrefsHelper.saveString(context, "token",
						tokenJson.getString("token"));
				SharedPrefsHelper.saveString(context, "expire",
						tokenJson.getInt("expire") + "");

				// The source tag here is "default"; handleWeixinResult passes "weixin" instead.
				AppUtils.onLoginSuccess(context, "default");

				AppUtils.reportDeviceInfo(context);

				// Finishing last means every value above is saved before the screen closes.
				this.finish();
			} else {
				// A non-OK reply must carry errcode and errmsg. If either is missing, the
				// JSONException is only printed and no error is shown.
				int errorCode = loginJson.getInt("errcode");
				String errMsg = loginJson.getString("errmsg");

				AppUtils.showErrorByCode(context, errorCode, errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the argument as the single field password and returns the JSON text; for example,
	 * "abc" gives {"password":"abc"}. A null argument yields {}, since JSONObject.put removes the
	 * key for null. An exception leaves the empty string.
	 */
	final String buildPasswordJson(String userId) {
		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("password", userId);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	final void goToRegister() {
		com.umeng.a.g.b(context, "ClickSign");
		Intent intent = new Intent(LogInActivity.this,
				RegisterPhoneActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Created when the activity instance is constructed, and used by loginWithWeixin for the
	 * Weixin authorization call.
	 */
	UMSocialService umengSocialService = com.umeng.socialize.controller.a_2.a(
			"com.umeng.login");

	/**
	 * Shows the progress dialog, then starts Weixin authorization with LogInWeixinAuthListener as
	 * the callback. The outcome arrives later through that listener, not as a return value.
	 */
	final void loginWithWeixin() {
		com.umeng.a.g.b(context, "ClickWeiXinSign");
		progressDialog.show();
		final com.umeng.socialize.g.a.a_2 uMSocialService = new com.umeng.socialize.g.a.a_2(
				this, AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
		uMSocialService.e(false);
		uMSocialService.i();
		umengSocialService.a(this,
				com.umeng.socialize.bean.q.WEIXIN, new LogInWeixinAuthListener(this));
	}

	final void goToFindSecret() {
		Intent intent = new Intent(context,
				FindSecretActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Shows the progress dialog and runs LogInWeixinRequestRunnable on a new thread, so the UI
	 * thread is not blocked.
	 */
	final void startWeixinLogin() {
		progressDialog.show();
		new Thread(new LogInWeixinRequestRunnable(this)).start();
	}

	/**
	 * Both handlers are created at construction and hold a reference to this activity.
	 */
	Handler loginHandler = new LogInWeixinHandler(this);

	Handler resultHandler = new LogInHandler(this);

	/**
	 * Stores the same data as handleLoginResult, with two differences: the token and expiry are
	 * saved before the user fields, and the source tag is "weixin". A missing required key still
	 * aborts through the catch, and the keys written so far stay in place.
	 */
	final void handleWeixinResult(String weixinLoginReturn) {
		try {
            JSONObject loginJson = new JSONObject(weixinLoginReturn);
            if (loginJson.getString("result").equals(AppConstants.OK_STATUS)) {
                com.umeng.a.g.b(context, "WeiXinSignSuccess");

                JSONObject dataJson = loginJson.getJSONObject("data");
                JSONObject tokenJson = dataJson.getJSONObject("accesstoken");
                SharedPrefsHelper.saveString(context, "token",
                        tokenJson.getString("token"));
                SharedPrefsHelper.saveString(context, "expire",
                        tokenJson.getInt("expire") + "");

                JSONObject userInfoJson = dataJson.getJSONObject("userinfo");
                SharedPrefsHelper.saveString(context, "userid",
                        userInfoJson.getString("id"));

                if (userInfoJson.has("nickname")) {
                    SharedPrefsHelper.saveString(context,
                            "userInfo_NickName",
                            userInfoJson.getString("nickname"));
                } else {
                    SharedPrefsHelper.saveString(context,
                            "userInfo_NickName",
                            this.getString(R.string.default_nickname));
                }
                SharedPrefsHelper.saveString(context, "userInfo_HeadUrl",
                        userInfoJson.getString("head"));

                // mobile defaults to the empty string, so userInfo_Mobile is written on every
                // success and any earlier stored value is replaced.
                String mobile = "";
                if (userInfoJson.has("mobile")) {
                    mobile = userInfoJson.getString("mobile");
                }
                SharedPrefsHelper.saveString(context,
                        "userInfo_Mobile", mobile);

                if (userInfoJson.has("duedate")) {
                    AppUtils.saveDueDate(context, userInfoJson.getString("duedate"));
                } else {
                    MyApplication app = (MyApplication) this.getApplication();
                    app.setDueDate(this.getString(R.string.default_due_date));
                    app.setCallingActive(true);
                    SharedPrefsHelper.saveString(context, "myDueDate", app.getDueDate());
                }

                SharedPrefsHelper.saveString(context,
                        "userInfo_regtype", userInfoJson.getInt("regtype") + "");

                AppUtils.onLoginSuccess(context, "weixin");

                AppUtils.reportDeviceInfo(context);

                this.finish();
            } else {
                int errorCode = loginJson.getInt("errcode");
                String errMsg = loginJson.getString("errmsg");

                AppUtils.showErrorByCode(context, errorCode, errMsg);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
		com.umeng.a.g.a(logTag);
		// Publishes this instance while it is in the foreground. onDestroy sets it back to null,
		// so other code may see either null or this activity.
		ActivityHolder.logInActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
		com.umeng.a.g.b(logTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared so the static holder no longer refers to a destroyed activity.
		ActivityHolder.logInActivity = null;
	}

}
