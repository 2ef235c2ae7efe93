package com.pelralia.peanutobstetrics.app.UI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.birthdialog.BirthDatePickerDialog;
import com.pelralia.peanutobstetrics.app.UI.birthdialog.CycleLengthDialog;
import com.pelralia.peanutobstetrics.app.UI.birthdialog.LastMenstruationDialog;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Due date screen. The top tab takes the due date itself, the bottom tab computes it from the last
 * period and the cycle length (20 to 60 days). A chosen date is shown for confirmation; commit
 * saves it locally (myDueDate and the app's due date) and, when userLogState is 1 (logged in),
 * also sends it to user/modify.
 */
public class DueActivity extends BaseActivity {
	Context context;

	/**
	 * 1 when the user is logged in, 0 otherwise.
	 */
	private int userLogState;

	private ImageButton leftButton;
	private TextView titleText;
	private LinearLayout contentLayout, confirmLayout;
	View topContentLayout, bottomContentLayout;
	TextView topTabText, bottomTabText;
	ImageView tabBackgroundImage;
	private TextView dueDateText, lmpDueDateText, confirmDateText;
	TextView lmpDateText, cycleLengthText;
	private Button saveButton, commitButton, retryButton;

	boolean isTopTabSelected = true;
	Date lmpDate;
	/**
	 * 0 until a cycle length is chosen.
	 */
	int cycleLength = 0;
	/**
	 * Formatted with AppUtils.formatDueDate: the top tab's date, the computed date of the bottom
	 * tab, and the one shown for confirmation.
	 */
	String birthDueDate, lmpDueDate, selectedDueDate;
	/**
	 * The chosen date as yyyy-MM-dd, as saved and sent to the server.
	 */
	private String dueDateToSave;
	private boolean saved = false;
	DialogInterface pendingDialog;

	Handler updateHandler = new DueUpdateHandler(this);

	private final String tag = "DueActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_due);
		context = this;

		userLogState = getIntent().getIntExtra("userLogState", 0);

		initTitleBar();
		initContentViews();
	}

	private void initTitleBar() {
		// 初始化标题栏
		try {
			leftButton = (ImageButton) findViewById(R.id.title_btn_left);
			titleText = (TextView) findViewById(R.id.title_title);

			titleText.setText(getString(R.string.due_set_due_date));
			InputStream is = getResources().openRawResource(R.raw.back_button);
			leftButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
			leftButton.setOnClickListener(new DueSkipClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initContentViews() {
		// 内容部分
		try {
			contentLayout = (LinearLayout) findViewById(R.id.dueContentBack);
			confirmLayout = (LinearLayout) findViewById(R.id.dueConfirmBack);
			topContentLayout = findViewById(R.id.dueTopContentBack);
			bottomContentLayout = findViewById(R.id.dueBottomContentBack);
			topTabText = (TextView) findViewById(R.id.dueTopTabText);
			bottomTabText = (TextView) findViewById(R.id.dueBottomTabText);
			tabBackgroundImage = (ImageView) findViewById(R.id.dueTabBackImage);
			dueDateText = (TextView) findViewById(R.id.dueDateText);
			lmpDateText = (TextView) findViewById(R.id.dueLmpDateText);
			cycleLengthText = (TextView) findViewById(R.id.dueCycleLengthText);
			lmpDueDateText = (TextView) findViewById(R.id.dueLmpDueDateText);
			confirmDateText = (TextView) findViewById(R.id.dueConfirmDateText);
			saveButton = (Button) findViewById(R.id.dueSaveButton);
			commitButton = (Button) findViewById(R.id.dueCommitButton);
			retryButton = (Button) findViewById(R.id.dueRetryButton);

			DueTopTabListener topTabListener = new DueTopTabListener(this);
			topTabText.setOnClickListener(topTabListener);
			bottomTabText.setOnClickListener(new DueBottomTabListener(this));
			dueDateText.setOnClickListener(new DueOpenDatePickerListener(this));
			lmpDateText.setOnClickListener(new DueOpenOptionListener(this));
			cycleLengthText.setOnClickListener(new DueOpenDayListener(this));
			saveButton.setOnClickListener(new DueSaveListener(this));
			commitButton.setOnClickListener(new DueCommitClickListener(this));
			retryButton.setOnClickListener(new DueRetryClickListener(this));

			// The top tab is shown first.
			topTabListener.onClick(topTabText);
			contentLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void openDatePicker() {
		BirthDatePickerDialog dialog = new BirthDatePickerDialog(context);
		dialog.setOnBirthSetListener(new DueDateSelectListener(this));
		dialog.show();
	}

	final void openOptionPicker() {
		LastMenstruationDialog dialog = new LastMenstruationDialog(context);
		dialog.setOnDateSelectedListener(new DueDateChangeListener(this));
		dialog.show();
	}

	final void openDayPicker() {
		CycleLengthDialog dialog = new CycleLengthDialog(context);
		dialog.setOnCycleSelectedListener(new DueDaysSelectListener(this));
		dialog.show();
	}

	final void applyDueDate(String dueDate) {
		dueDateText.setText(dueDate);
	}

	/**
	 * The due date is the last period plus 280 days, moved by the cycle's difference from 28
	 * days.
	 */
	final void calculateDueDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(lmpDate);
		calendar.add(Calendar.DAY_OF_MONTH, 280 + cycleLength - 28);
		lmpDueDate = AppUtils.formatDueDate(calendar.get(Calendar.YEAR) + "",
				(calendar.get(Calendar.MONTH) + 1) + "", calendar.get(Calendar.DAY_OF_MONTH) + "", context);
		lmpDueDateText.setText(lmpDueDate);
	}

	/**
	 * Save button: the date of the tab on screen must be chosen.
	 */
	final void saveDueDate() {
		String dueDate = isTopTabSelected ? birthDueDate : lmpDueDate;
		if (dueDate == null || dueDate.equals("")) {
			showToast(getString(R.string.due_please_choose_date));
		} else {
			selectedDueDate = dueDate;
			updateDueDateView();
		}
	}

	/**
	 * Shows selectedDueDate for confirmation.
	 */
	final void updateDueDateView() {
		if (pendingDialog != null) {
			pendingDialog.dismiss();
			pendingDialog = null;
		}
		if (selectedDueDate == null || selectedDueDate.equals("")) {
			showToast(getString(R.string.due_please_set));
			return;
		}
		confirmDateText.setText(selectedDueDate);
		contentLayout.setVisibility(View.GONE);
		confirmLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves the confirmed date locally, then sends it to the server when logged in.
	 */
	final void commit() {
		try {
			// date_format reads what AppUtils.formatDueDate writes.
			SimpleDateFormat shown = new SimpleDateFormat(getString(R.string.date_format));
			dueDateToSave = new SimpleDateFormat("yyyy-MM-dd").format(shown.parse(selectedDueDate));
		} catch (Exception e) {
			e.printStackTrace();
			showToast(getString(R.string.due_please_set));
			return;
		}
		AppUtils.saveDueDate(context, dueDateToSave);
		saved = true;
		if (userLogState == 1) {
			new Thread(new DueUpdateRequestTask(this)).start();
		} else {
			showToast(getString(R.string.due_set_date_done_text));
			finish();
		}
	}

	/**
	 * Back from the confirmation to the tabs, to choose again.
	 */
	final void retry() {
		confirmLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the screen. A chosen date that was not saved is offered for saving first.
	 */
	final void skip() {
		boolean chosen = (birthDueDate != null && !birthDueDate.equals(""))
				|| (lmpDueDate != null && !lmpDueDate.equals(""));
		if (chosen && !saved) {
			new AlertDialog.Builder(context)
					.setTitle(getString(R.string.due_save_alert_title))
					.setMessage(getString(R.string.due_save_alert_msg))
					.setPositiveButton(getString(R.string.due_save_alert_sure), new DueDialogConfirmListener(this))
					.setNegativeButton(getString(R.string.due_save_alert_cancel), new DueDialogCloseListener(this))
					.show();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		skip();
	}

	/**
	 * For example {"duedate":"2024-03-05"}. Returns "" if building fails.
	 */
	final String buildUpdateParams() {
		String jsonParam = "";
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("duedate", dueDateToSave);
			jsonParam = jsonParams.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonParam;
	}

	/**
	 * On OK, any points description is shown, the settings screen gets the new date and the
	 * screen closes. Other replies go to showErrorByCode, and the date stays saved locally.
	 */
	final void handleUpdateResponse(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getString("result").equals(AppConstants.OK_STATUS)) {
				JSONObject dataObject = json.optJSONObject("data");
				if (dataObject != null && dataObject.has("points")) {
					showToast(dataObject.getJSONObject("points").getString("description"));
				}
				PersonalSettingActivity.setUserDueDate(((MyApplication) getApplication()).getDueDate());
				showToast(getString(R.string.due_set_date_done_text));
				finish();
			} else {
				AppUtils.showErrorByCode(context, json.getInt("errcode"), json.getString("errmsg"));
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
