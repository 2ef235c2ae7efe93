/*
 * Shows a confirmation dialog when the log-out button is clicked. Cancel goes to
 * LogOutCancelListener, which only dismisses the dialog. Confirm goes to LogOutConfirmListener,
 * which calls logOut on the activity, dismisses the dialog and finishes the activity. Both
 * listeners receive this object and reach the activity through its activity field.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.AlertDialog;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

// Listener class for log out button
class LogOutClickListener implements View.OnClickListener {

	final SettingAndHelpActivity activity;

	LogOutClickListener(SettingAndHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.context);
		alertDialogBuilder.setTitle(activity.getString(R.string.setting_and_help_log_out_alert_title));
		alertDialogBuilder.setMessage(activity.getString(R.string.setting_and_help_log_out_alert_text));
		alertDialogBuilder.setNegativeButton(activity.getString(R.string.setting_and_help_cancle), new LogOutCancelListener(this));
		alertDialogBuilder.setPositiveButton(activity.getString(R.string.setting_and_help_sure), new LogOutConfirmListener(this));
		alertDialogBuilder.show();
	}
	
}
