/*
 * Click listener that moves back one week by calling goPreviousWeek on the owning TodayActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class TodayPreviousWeekClickListener
  implements View.OnClickListener
{
  final TodayActivity activity;

  TodayPreviousWeekClickListener(TodayActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.goPreviousWeek();
  }
}
