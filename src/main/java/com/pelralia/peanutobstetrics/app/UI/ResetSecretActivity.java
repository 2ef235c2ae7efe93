/*
 * Sets a new password after the forgot-password flow and, on success, logs the user in with the
 * returned credentials. onCreate reads the phone number extra, then wires the title back button
 * and the done button to listener classes built from this activity. When both fields pass the
 * checks and match, submit starts a background thread running ResetSecretCaptchaTask.
 * buildPasswordJson and handleResponse are package-visible helpers for the request body and the
 * server reply, and handler14 is a ResetSecretHandler bound to this activity. A successful reply
 * stores the user id, token and expiry, then finishes the login and find-secret screens held in
 * ActivityHolder and this one.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ResetSecretActivity extends BaseActivity {

	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private final String logTag = "ResetSecretActivity";
	private EditText secretEdit;
	private EditText againSecretEdit;
	Context activityContext;
	String phoneNumber;
	ImageButton leftTitleButton;
	ImageButton rightTitleButton;
	ImageButton previousButton;
	ImageButton nextButton;
	TextView titleView;
	private Button doneButton;

	/**
	 * The last first-field value read by submit. It is package-visible, unlike againSecret.
	 */
	String secret;
	private String againSecret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_secret);

		activityContext = this;

		// Read from the "phoneNumString" extra, and null if the intent lacks it.
		phoneNumber = this.getIntent().getStringExtra("phoneNumString");

		initTitleBar();
		initViews();

	}

	private void initTitleBar() {
		try {
			leftTitleButton = (ImageButton) findViewById(R.id.title_btn_left);
			rightTitleButton = (ImageButton) findViewById(R.id.title_btn_right);
			previousButton = (ImageButton) findViewById(R.id.title_previous);
			nextButton = (ImageButton) findViewById(R.id.title_next);
			titleView = (TextView) findViewById(R.id.title_title);

			leftTitleButton.setVisibility(View.VISIBLE);
			rightTitleButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);

			titleView.setText(getString(R.string.reset_secret));

			// The back icon is decoded from a raw resource, and the stream is closed afterward. A
			// failure anywhere in this block skips attaching the click listener.
			InputStream is = getResources().openRawResource(R.raw.back_button);
			leftTitleButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			leftTitleButton.setOnClickListener(new ResetSecretSubmitClickListener(
					this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		secretEdit = (EditText) findViewById(R.id.resetSecretEdit);
		againSecretEdit = (EditText) findViewById(R.id.resetSecretAgainEdit);
		doneButton = (Button) findViewById(R.id.resetDone);

		doneButton.setOnClickListener(new ResetSecretNextClickListener(this));
	}

	/**
	 * Checks run in order: first field empty, second field empty, either field failing
	 * isValidPassword, then a mismatch. Only the first failure shows its toast. Each tap that
	 * passes every check starts its own new thread.
	 */
	final void submit() {
		secret = secretEdit.getText().toString();
		againSecret = againSecretEdit.getText().toString();

		if (secret.equals("")) {
			showToast(getString(R.string.please_input_secret));
		} else if (againSecret.equals("")) {
			showToast(getString(R.string.please_input_secret_again));
		} else if (!AppUtils.isValidPassword(secret)
				|| !AppUtils.isValidPassword(againSecret)) {
			showToast(getString(R.string.unreasonable_secret));
		} else {
			if (!passwordsMatch(secret, againSecret)) {
				showToast(getString(R.string.inconformity_secret));
			} else {
				Thread thread = new Thread(new ResetSecretCaptchaTask(this));

				thread.start();
			}
		}

	}

	/**
	 * Returns the password wrapped as a JSON object string; for example, "abc123" becomes
	 * {"new_password":"abc123"}. If building the JSON throws, it returns an empty string.
	 */
	final String buildPasswordJson(String password) {
		String passString = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("new_password", password);
			passString = jsonObject.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return passString;
	}

	/**
	 * Expects JSON with a "result" field. When that equals OK_STATUS, it reads data.userid and
	 * data.accesstoken's token and expire; otherwise it reads the error fields. A missing key or
	 * unparsable text throws, and the error is only printed.
	 */
	final void handleResponse(String responseString) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			if (jsonObject.getString("result").equals(AppConstants.OK_STATUS)) {

				JSONObject dataObject = jsonObject.getJSONObject("data");
				// 存储用户id
				SharedPrefsHelper.saveString(
						activityContext, "userid",
						dataObject.getString("userid"));

				// 存储token
				JSONObject tokenObject = dataObject
						.getJSONObject("accesstoken");

				SharedPrefsHelper.saveString(activityContext,
						"token", tokenObject.getString("token"));
				// The expiry is stored as text by concatenating the int with "", so 7200 is saved
				// as "7200".
				SharedPrefsHelper.saveString(activityContext,
						"expire", tokenObject.getInt("expire") + "");

				AppUtils.onLoginSuccess(activityContext, "default");

				// These static references are null when the screens were never registered, and the
				// checks keep finish from being called on null.
				if (ActivityHolder.logInActivity != null) {

					ActivityHolder.logInActivity.finish();
				}

				if (ActivityHolder.findSecretActivity != null) {
					ActivityHolder.findSecretActivity.finish();
				}

				// This activity closes last, after the credentials are saved and the earlier
				// screens are finished.
				finish();

			} else {
				// On failure, errcode and errmsg go to AppUtils.showErrorByCode. If either key is
				// missing, the catch only prints and no message is shown.
				int errcode = jsonObject.getInt("errcode");
				String errorString = jsonObject.getString("errmsg");

				AppUtils.showErrorByCode(activityContext, errcode, errorString);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The field initializer runs when the instance is constructed, so the handler exists before
	 * onCreate.
	 */
	Handler handler14 = new ResetSecretHandler(this);

	/**
	 * Lengths are compared first, then characters one by one, stopping at the first difference.
	 * For example, "abc123" and "abc124" differ at index 5 and give false; equal lengths with no
	 * differing character give true.
	 */
	private boolean passwordsMatch(String secret, String againSecret) {
		boolean match = false;
		if (secret.length() == againSecret.length()) {
			match = true;
			for (int i = 0; i < secret.length(); i++) {
				if (secret.charAt(i) != againSecret.charAt(i)) {
					match = false;
					break;
				}
			}
		}

		return match;
	}

	/**
	 * The positive "sure" button uses the exit listener and the negative "cancel" button uses the
	 * dismiss listener.
	 */
	final void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		builder.setTitle(getString(R.string.reset_alert_title));
		builder.setMessage(getString(R.string.reset_alert_text));
		builder.setPositiveButton(getString(R.string.reset_alert_sure),
				new ResetSecretExitDialogListener(this));
		builder.setNegativeButton(getString(R.string.reset_alert_cancel),
				new ResetSecretDismissDialogListener(this));
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key shows the confirmation and skips super, so the screen does not close
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showExitDialog();

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	final void showToast(String string) {
		Toast.makeText(activityContext, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(logTag);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(logTag);
	}

}
