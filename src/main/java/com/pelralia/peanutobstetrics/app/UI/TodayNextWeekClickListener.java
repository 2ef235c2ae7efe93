/*
 * Click listener that moves forward one week by calling goNextWeek on the owning TodayActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class TodayNextWeekClickListener
  implements View.OnClickListener
{
  final TodayActivity activity;

  TodayNextWeekClickListener(TodayActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.goNextWeek();
  }
}
