/*
 * Collects the password for a new account, checks it locally, and posts it to the registration URL
 * together with the phone number from the launching intent. onCreate reads the phone extra.
 * initTitleBar and initViews then wire the back button, the visibility toggle and the done button.
 * The done button drives submitSecret, which builds the request and hands it to RequestManager's
 * queue along with response and error listeners built from this activity. The title back button
 * and the hardware back key both route to showExitDialog, so leaving by either of them goes
 * through a confirmation dialog.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.libcore.user.Password;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册设置密码界面
 */
public class RegisterSecretActivity extends Activity {

	/**
	 * Page name given to the analytics agent in onResume and onPause, so the page start and page
	 * end events pair up.
	 */
	private final String logTag = "RegisterSecretActivity";
	EditText secretEdit;
	Context activityContext;
	ImageView secretVisibleIcon;
	private Button doneButton;
	private ImageView secretImageIcon;
	boolean  isSubmitting=false;
	/**
	 * Starts empty, but onCreate overwrites it with the "phone" extra, which is null if the
	 * launching intent carried none.
	 */
	private String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception while inflating or wiring views is only printed, and the activity stays
		// open with whatever setup had finished.
		try {
			setContentView(R.layout.activity_register_secret);
			activityContext = this;

			phone = getIntent().getStringExtra("phone");

			initTitleBar();
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initTitleBar() {
		try {
			ImageButton leftTitleButton = (ImageButton) findViewById(R.id.title_btn_left);
			ImageButton rightTitleButton = (ImageButton) findViewById(R.id.title_btn_right);
			ImageButton previousButton = (ImageButton) findViewById(R.id.title_previous);
			ImageButton nextButton = (ImageButton) findViewById(R.id.title_next);
			TextView titleView = (TextView) findViewById(R.id.title_title);

			leftTitleButton.setVisibility(View.VISIBLE);
			rightTitleButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);

			titleView.setText(getString(R.string.register_secret_title));

			// The back icon is decoded from a raw resource, and the stream is closed after
			// decoding. If anything in this block throws, the catch skips the remaining steps,
			// including attaching the click listener.
			InputStream is = getResources().openRawResource(R.raw.back_button);
			leftTitleButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			// The title back button shares the exit confirmation with the hardware back key.
			leftTitleButton.setOnClickListener(new ImageButton.OnClickListener() {

				@Override
				public void onClick(View v) {
					showExitDialog();
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		secretEdit = (EditText) findViewById(R.id.registerSecretSetSecret);
		secretVisibleIcon = (ImageView) findViewById(R.id.registerSecretSecretVisible);
		doneButton = (Button) findViewById(R.id.registerSecretDoneButton);
		secretImageIcon = (ImageView) findViewById(R.id.registerSecretImageIcon);

		// The toggle icon starts as secret_invisible, the same image set when the field is
		// switched to masked input.
		AppUtils.displayDrawableImage(secretVisibleIcon,
				R.drawable.secret_invisible, false);
		AppUtils.displayDrawableImage(secretImageIcon,
				R.drawable.register_secret_image_icon, false);
		doneButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitSecret();
			}
		});

		secretVisibleIcon.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The check compares against the exact masked combination. Any other input type,
				// plain text included, counts as visible and is switched to masked with the
				// invisible icon. Otherwise the field becomes plain text with the visible icon.
				if (secretEdit.getInputType() != (InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT)) {
					AppUtils.displayDrawableImage(secretVisibleIcon,
							R.drawable.secret_invisible, false);
					secretEdit
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
					// Puts the cursor after the last character, so typing continues at the end
					// once the input type has changed.
					secretEdit.setSelection(secretEdit.getText().length());
				} else {
					AppUtils.displayDrawableImage(secretVisibleIcon,
							R.drawable.secret_visible, false);
					secretEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					secretEdit.setSelection(secretEdit.getText().length());
				}
			}
		});
	}

	/**
	 * Checks run in order: empty, shorter than 6, then AppUtils.isValidPassword. Only the first
	 * failing check shows its toast, and nothing is sent. For example, "abc12" has 5 characters
	 * and gets the too-short toast without the format check ever running.
	 */
	final void submitSecret() {
		String password = secretEdit.getText().toString();
		// 密码为空
		if (password.equals("")) {
			showToast(getString(R.string.please_input_secret));
		}
		// 密码少于6位
		else if (password.length() < 6) {
			showToast(getString(R.string.toast_secret_too_short));
		}
		// 密码不符合规则
		else if (!AppUtils.isValidPassword(password)) {
			showToast(getString(R.string.toast_wrong_format_secret));
		}
		// 密码符合规则
		else {
			// The URL is the registration endpoint plus the common parameters, type=mb and regstr
			// set to the phone. Each value is UTF-8 URL-encoded, so characters such as & or +
			// cannot break the query. Any exception here is printed and no request is queued.
			try {
				// 请求地址
				String url = AppConstants.USER_REGIST_URL + CommonParam.commonParam()
						+ "&type=" + URLEncoder.encode("mb", "UTF-8")
						+ "&regstr=" + URLEncoder.encode(phone, "UTF-8");

				// 发送请求的post的内容
				Map<String, String> paramsMap = new HashMap<String, String>();
				// The raw password is passed through Password.preEncrypt before it is placed in
				// the JSON body under "password".
				paramsMap.put("password", Password.preEncrypt(password));
				JSONObject postJsonObject = new JSONObject(paramsMap);

				// The request, its response listener and its error listener all receive this
				// activity, so handling the result happens in those listener classes.
				RegisterSecretRequest registerRequest = new RegisterSecretRequest(this,
						1, url, postJsonObject,
						new RegisterSecretResponseListener(this), new RegisterSecretErrorListener(this));

				// 将请求加入消息队列
				RequestManager.getInstance(activityContext)
						.addToRequestQueue(registerRequest);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	final void showToast(String string) {
		Toast.makeText(activityContext, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The "sure" label goes on the negative button, bound to the exit listener, and the "cancel"
	 * label goes on the positive button, bound to the dismiss listener. Swapping the listeners
	 * would change which label leaves the screen.
	 */
	final void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		builder.setTitle(getString(R.string.register_secret_alert_title));
		builder.setMessage(getString(R.string.register_secret_alert_msg));
		builder.setNegativeButton(getString(R.string.register_secret_alert_sure),
				new RegisterSecretExitDialogListener(this));
		builder.setPositiveButton(getString(R.string.register_secret_alert_cancel),
				new RegisterSecretDismissDialogListener(this));
		builder.show();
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

	/**
	 * The back key opens the confirmation instead of calling super, so the default back handling
	 * that would finish the activity does not run. All other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}
