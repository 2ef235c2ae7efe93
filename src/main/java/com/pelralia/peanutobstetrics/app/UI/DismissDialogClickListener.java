/*
 * Closes the dialog whose button was clicked, for any button, and does nothing else.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	private final CirclePostListActivity	activity;

	DismissDialogClickListener(final CirclePostListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
