/*
 * Broadcast receiver for ConsultActivity that marks the message center as having new items. When
 * the right button exists and AppUtils.isNotInitiativeExit holds, it also swaps the button's image
 * to the new-message reminder.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class ConsultMessageReceiver extends BroadcastReceiver {
    final ConsultActivity activity;

    ConsultMessageReceiver(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is set before, and regardless of, the button checks below.
        activity.app.setMessageCenterHasNew(true);
        // The null check skips the image update when rightButton is unset, leaving only the flag
        // change.
        if (activity.rightButton != null) {
            if (AppUtils.isNotInitiativeExit(activity.context))
                AppUtils.displayDrawableImage(activity.rightButton, R.drawable.message_reminder_new, false);
        }
    }
}
