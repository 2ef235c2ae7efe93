/*
 * Lets the user edit a nickname. onCreate copies the "nowName" intent extra into the edit box,
 * builds the title bar and content views, then shows either the form or a no-network panel. The
 * done button leads to checkAndSubmit, which validates the text, keeps it in newNickName and calls
 * submitNickName to show a progress dialog and start a background thread. handleSubmitResponse
 * later reads that same newNickName field, so a submit must go through checkAndSubmit first. On
 * success it saves the name to preferences and to PersonalSettingActivity, then finishes the
 * screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

public class SetNickNameActivity extends BaseActivity {
	/* “设置昵称”界面，这个类就是处理这个界面的 */
	Context context;

	String newNickName;
	private LinearLayout contentLayout,noNetLayout;
	private EditText nickNameEdit;
	private Button doneButton;
	private ImageView noNetImage;

	ProgressDialog progressDialog;

	ImageButton leftButton, rightButton, previousButton, nextButton;
	TextView titleText;

	/**
	 * Holds the "nowName" extra, which is null when the intent carries no such extra.
	 */
	private String currentNickName;

	private final String tag = "SetNickNameActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nick_name);
		context = this;
		
		currentNickName = this.getIntent().getStringExtra("nowName");
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.nickname_changing));
		
		initTitleBar();
		initContentViews();
		// Must come after initContentViews, because that method assigns the two layouts toggled
		// here.
		updateNetworkViews();
		
	}
	private void updateNetworkViews(){
		// 判断网络状态
		contentLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		// A null active network means no connection, so only the no-network panel shows. Any
		// active network, connected or not, shows the form.
		if (((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo() == null) {
			contentLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
		}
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
			titleText.setText(getString(R.string.nickname_title));

			// The back icon is read from a raw resource and decoded into a bitmap, and the stream
			// is closed once decoding is done.
			InputStream is = getResources().openRawResource(R.raw.back_button);
			leftButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			leftButton.setOnClickListener(new SetNickNameCloseListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initContentViews() {
		// 内容部分

		try {
			contentLayout = (LinearLayout) findViewById(R.id.nicknameContentBack);
			noNetLayout = (LinearLayout) findViewById(R.id.nicknameNoNetBack);
			nickNameEdit = (EditText) findViewById(R.id.nicknameEditName);
			doneButton = (Button) findViewById(R.id.nicknameSetNicknameDoneButton);
			noNetImage = (ImageView) findViewById(R.id.nicknameNoNetImage);

			// Both panels start hidden, and updateNetworkViews decides which one appears.
			contentLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.GONE);
			AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
			nickNameEdit.setText(currentNickName);
			doneButton.setOnClickListener(new SetNickNameSaveClickListener(this));
			noNetImage.setOnClickListener(new SetNickNameDoneClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	final void refreshNetworkState() {
		 // 刷新按钮事件

		updateNetworkViews();
	}

	final void checkAndSubmit() {
		// 完成按钮事件

		newNickName = nickNameEdit.getText().toString();
		// Checks run in this order: empty text, then length, then each character. The first rule
		// that fails shows its toast, and nothing is submitted.
		if (newNickName.equals("")) {
			showToast(getString(R.string.please_input_nickname));
		} else {
			// Length counts UTF-16 units, so "abcdefgh" (8) passes, while a 9-character name gets
			// the too-long toast.
			if (newNickName.length() <= 8) {
				for (int i = 0; i < newNickName.length(); i++) {
					// The first character that AppUtils.isValidChar rejects ends the method before
					// submitNickName is reached.
					if (!AppUtils.isValidChar(newNickName.charAt(i))) {
						showToast(getString(R.string.nickname_has_special_char));
						return;
					}
				}
				
				submitNickName();
			} else {
				showToast(getString(R.string.nickname_more_than_eight));
			}
		}
	}

	/**
	 * Both handlers are field initializers, so they exist before onCreate runs and before any
	 * submit thread can start.
	 */
	Handler successHandler = new SetNickNameHandler(this);
	Handler errorHandler = new SetNickNameFailHandler(this);

	final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private void submitNickName() {
		progressDialog.show();
		new Thread(new SetNickNameUpdateTask(this)).start();
	}

	/**
	 * Expects a JSON object with a "result" key, and only a value equal to AppConstants.OK_STATUS
	 * counts as success.
	 */
	final void handleSubmitResponse(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getString("result").equals(AppConstants.OK_STATUS)) {
				JSONObject dataObject = json.getJSONObject("data");
				// The points toast is optional: a "data" object without "points" skips the toast
				// but still saves the name.
				if (dataObject.has("points")) {
					JSONObject pointsObject = dataObject
							.getJSONObject("points");
					showToast(pointsObject.getString("description"));
				}

				// Saves newNickName as captured by checkAndSubmit, not whatever the edit box holds
				// now.
				SharedPrefsHelper.saveString(context, "userInfo_NickName",
						newNickName);
				PersonalSettingActivity.setUserName(this.newNickName);

				this.finish();
			} else {
				int errCode = json.getInt("errcode");
				String errMsg = json.getString("errmsg");

				// A failure result must carry both "errcode" and "errmsg". If either is missing,
				// the getter throws, only the stack trace is printed, and the screen stays open.
				AppUtils.showErrorByCode(context, errCode, errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the name in a one-key object, so "Ann" gives {"nickname":"Ann"}. If building fails,
	 * the initial empty string is returned.
	 */
	final String buildNickNameJson(String newNickName) {
		String jsonParam = "";

		try {
			JSONObject jsonParams = new JSONObject();

			jsonParams.put("nickname", newNickName);
			jsonParam = jsonParams.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonParam;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Umeng page tracking uses tag as the page name, and each onPageStart here is matched by
		// onPageEnd in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
	}
}
