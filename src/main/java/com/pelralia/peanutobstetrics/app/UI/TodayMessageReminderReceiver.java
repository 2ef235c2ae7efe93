/*
 * Marks that the message center has something new when the broadcast arrives, and switches the
 * Today screen's right button to the new-message icon.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class TodayMessageReminderReceiver extends BroadcastReceiver
{
  final TodayActivity activity;

  TodayMessageReminderReceiver(TodayActivity activity)
  {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent)
  {
    // The flag is set first and whatever the button's state, so the new-message state is kept even
    // when the icon cannot change now.
    this.activity.app.setMessageCenterHasNew(true);
    // The icon changes only when the button exists and AppUtils.isNotInitiativeExit reports true
    // for this context.
    if ((this.activity.rightButton != null) && (AppUtils.isNotInitiativeExit(this.activity.context)))
      AppUtils.displayDrawableImage(this.activity.rightButton, R.drawable.message_reminder_new, false);
  }
}
