/*
 * Reacts to a reminder broadcast for the circle screen by marking in the application that the
 * message center has something new. When the activity's right button exists and
 * AppUtils.isNotInitiativeExit returns true, it also swaps that button's image to the new-message
 * reminder drawable.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

/*
 * Broadcast receiver for the circle.
 */
class CircleReminderReceiver extends BroadcastReceiver {

	final CircleActivity activity;

	CircleReminderReceiver(CircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.app.setMessageCenterHasNew(true);
		if (activity.rightButton != null
				&& AppUtils.isNotInitiativeExit(activity.appContext)) {
			AppUtils.displayDrawableImage(activity.rightButton,
					R.drawable.message_reminder_new, false);
		}
	}

}
