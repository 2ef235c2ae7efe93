/*
 * Lets the user write a reply to a post and send it to the reply-creation URL. onCreate reads the
 * postId, replyTo, replyFloor and replyName extras. initViews uses them for the input hint, and
 * submitReply puts them into the query string together with the stored token and user id.
 * isSending rejects further submissions once a request has been set up. Leaving through the title
 * back button or the back key goes through showExitDialog, which closes at once when the box is
 * empty and asks for confirmation otherwise.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplyPostActivity extends Activity {

	/**
	 * Page name reported to the analytics agent, paired between onResume and onPause.
	 */
	private final String logTag = "ReplyPostActivity";
	private Context activityContext;
	private String postId;
	private String replyTo;
	private String replyFloor;
	private String replyName;
	TextView rightTitleButton;
	private EditText contentEdit;
	/**
	 * Set true when submitReply begins building a request. Within this class only that method's
	 * catch clears it, so after a request is queued further taps only show the is-sending toast.
	 */
	boolean isSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_post);
		activityContext = this;
		
		Intent intent = getIntent();
		postId = intent.getStringExtra("postId");
		replyTo = intent.getStringExtra("replyTo");
		replyFloor = intent.getStringExtra("replyFloor");
		replyName = intent.getStringExtra("replyName");

		initTitleBar();
		initViews();
	}

	private void initTitleBar() {

		ImageButton leftTitleButton = (ImageButton) findViewById(R.id.title_btn_left);
		// The right title element is a TextView here, and tapping it submits the reply.
		rightTitleButton = (TextView) findViewById(R.id.title_btn_right);
		TextView titleView = (TextView) findViewById(R.id.title_title);
		titleView.setText(getString(R.string.reply_title));
		AppUtils.displayDrawableImage(leftTitleButton, R.drawable.back_button,
				false);

		leftTitleButton.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});

		rightTitleButton.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View v) {

				submitReply();
			}
		});
	}

	private void initViews() {

		contentEdit = (EditText) findViewById(R.id.replyPostEdit);
		// An empty replyFloor selects the reply_reply_landlord text followed by the name.
		// Otherwise the floor is placed between two string pieces; for example, floor "5" gives
		// reply_reply_floor1 + "5" + reply_reply_floor2 + name.
		if (replyFloor.equals("")) {
			contentEdit.setHint(getString(R.string.reply_reply_landlord) + replyName);
		} else {
			contentEdit.setHint(getString(R.string.reply_reply_floor1) + replyFloor + getString(R.string.reply_reply_floor2) + replyName);
		}
	}

	final void submitReply() {
		
		if (isSending) {
			showToast(getString(R.string.toast_is_sending));
		} else {
			String content = contentEdit.getText().toString();

			if (content.equals("")) {
				showToast(getString(R.string.reply_reply_cannot_be_empty));
			} else {
				
				// Set before building the request, so a second tap while it is being built or
				// queued gets the toast instead of a duplicate.
				isSending = true;
				
				// The query carries the common parameters, the token and userid from shared
				// preferences (empty when absent), the article id, replyto and replyfloor, each
				// UTF-8 URL-encoded. The reply text itself goes only in the JSON body.
				try {
					// 请求地址
					String url = AppConstants.REPLY_CREATE_URL + CommonParam.commonParam()
							+ "&access="
							+ URLEncoder.encode(SharedPrefsHelper.getString(activityContext, "token", ""), "UTF-8")
							+ "&userid="
							+ URLEncoder.encode(SharedPrefsHelper.getString(activityContext, "userid", ""), "UTF-8") 
							+ "&articleid=" 
							+ URLEncoder.encode(postId, "UTF-8") 
							+ "&replyto="
							+ URLEncoder.encode(replyTo, "UTF-8") 
							+ "&replyfloor="
							+ URLEncoder.encode(replyFloor, "UTF-8");

					// 发送请求的post的内容
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("content", content);
					JSONObject postJsonObject = new JSONObject(paramsMap);

					ReplyPostRequest replyRequest = new ReplyPostRequest(this,
							1, url, postJsonObject,
							new ReplyPostResponseListener(this), new ReplyPostErrorListener(this));

					// 将请求加入消息队列
					RequestManager.getInstance(activityContext).addToRequestQueue(
							replyRequest);

				} catch (Exception e) {
					// Any failure while building or queuing clears the flag, so the user can try
					// again.
					e.printStackTrace();
					isSending = false;
				}
			}
		}
	}

	final void showToast(String string) {
		Toast.makeText(activityContext, string, Toast.LENGTH_SHORT).show();
	}

	final void showExitDialog() {

		// An empty box finishes straight away. Otherwise the negative "cancel" button dismisses
		// the dialog and the positive "sure" button uses the exit listener.
		if (contentEdit.getText().toString().equals("")) {
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activityContext);
			builder.setTitle(getString(R.string.reply_back_alert_title));
			builder.setMessage(getString(R.string.reply_back_alert_msg));
			builder.setNegativeButton(getString(R.string.reply_back_alert_cancel),
					new ReplyPostDismissDialogListener(this));
			builder.setPositiveButton(getString(R.string.reply_back_alert_sure),
					new ReplyPostExitDialogListener(this));
			builder.show();
		}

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key follows the same path as the title back button and skips super, so an
		// unsaved reply is not dropped without the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showExitDialog();

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}
