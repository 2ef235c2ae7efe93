/*
 * Broadcast receiver that flags the app's message center as having something new. When the title
 * button exists and AppUtils.isNotInitiativeExit allows it, it also swaps that button's image to
 * the new-message reminder.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class LessonClassificationNetReceiver extends BroadcastReceiver {
    final LessonClassificationActivity activity;

    LessonClassificationNetReceiver(LessonClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is set first and unconditionally, so it holds even when the button is null and
        // no image changes.
        activity.app.setMessageCenterHasNew(true);
        if (activity.rightTitleButton != null && AppUtils.isNotInitiativeExit(activity.context)) {
            AppUtils.displayDrawableImage(activity.rightTitleButton, R.drawable.message_reminder_new, false);
        }
    }
}
