/*
 * Click listener that opens the message center by calling openMessageCenter on the owning
 * TodayActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class TodayMessageCenterClickListener
  implements View.OnClickListener
{
  final TodayActivity activity;

  TodayMessageCenterClickListener(TodayActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.openMessageCenter();
  }
}
