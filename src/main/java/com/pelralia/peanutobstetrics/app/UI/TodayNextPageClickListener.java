/*
 * Moves the Today week pager to the page of the activity's current week and shows that week's
 * title.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class TodayNextPageClickListener
  implements View.OnClickListener
{
  final TodayActivity activity;

  TodayNextPageClickListener(TodayActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Pages are zero-based and weeks one-based. With currentPageWeek 12 the pager goes to index 11
    // and the title shows week 12, the same index-plus-one rule TodayPageChangeListener uses.
    this.activity.weekPager.setCurrentItem(-1 + this.activity.currentPageWeek);
    this.activity.showWeekTitle(this.activity.currentPageWeek);
  }
}
