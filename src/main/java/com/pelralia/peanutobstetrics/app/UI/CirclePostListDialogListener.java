/*
 * Dialog button handler that first dismisses the dialog and then asks the circle post list
 * activity to send its join request, whichever button was pressed.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class CirclePostListDialogListener implements DialogInterface.OnClickListener{

	final CirclePostListActivity activity;
	
	CirclePostListDialogListener(CirclePostListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendJoinRequest();
	}

}
