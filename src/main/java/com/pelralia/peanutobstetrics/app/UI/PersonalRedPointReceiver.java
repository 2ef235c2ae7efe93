/*
 * Broadcast receiver that records new message-center content on the shared app object and, when
 * possible, switches the right button's icon to the new-message drawable.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class PersonalRedPointReceiver extends BroadcastReceiver {

    final PersonalActivity activity;

    PersonalRedPointReceiver(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.app.setMessageCenterHasNew(true);// 收到广播后标记有新消息，使消息盒子的小红点显示
        // The flag above is set whatever this check returns. Only the icon change needs a non-null
        // button and a true result from isNotInitiativeExit.
        if (activity.rightButton != null && AppUtils.isNotInitiativeExit(activity.context)) {
            AppUtils.displayDrawableImage(activity.rightButton, R.drawable.message_reminder_new, false);
        }
    }
}
