package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

// Listener class for clicking cancel button when log out
class LogOutCancelListener implements DialogInterface.OnClickListener {

	final LogOutClickListener owner;

	LogOutCancelListener(LogOutClickListener owner) {
		this.owner = owner;
	}

	/**
	 * Cancel only dismisses the dialog and changes nothing else.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
