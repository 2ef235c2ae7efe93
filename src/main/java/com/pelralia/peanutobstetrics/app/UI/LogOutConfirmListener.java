package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

// Listener class for clicking sure button when log out
class LogOutConfirmListener implements DialogInterface.OnClickListener {

	final LogOutClickListener owner;

	LogOutConfirmListener(LogOutClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Log out runs first, while the activity is still alive; the activity finishes last.
		owner.activity.logOut();
		dialog.dismiss();
		owner.activity.finish();
	}

}
