package com.pelralia.peanutobstetrics.app.UI;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;

class TodayPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final TodayActivity activity;

  TodayPageChangeListener(TodayActivity activity)
  {
    this.activity = activity;
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  // Called with the newly selected page; hides the navigation controls at the edges
  public void onPageSelected(int position)
  {
    // Pages are zero-based and week titles one-based, so page 0 shows week 1.
    this.activity.showWeekTitle(position + 1);
    // The current week lives at index currentPageWeek - 1. 4 is View.INVISIBLE and 0 View.VISIBLE,
    // so the layout space is kept.
    if (position == -1 + this.activity.currentPageWeek)
      this.activity.leftText.setVisibility(View.INVISIBLE);
    else
      this.activity.leftText.setVisibility(View.VISIBLE);
    // With ITEM_SIZE_280 pages, index 279 is the last page and hides the next button.
    if (position == AppConstants.ITEM_SIZE_280 - 1)
      this.activity.nextButton.setVisibility(View.INVISIBLE);
    else
      this.activity.nextButton.setVisibility(View.VISIBLE);
    if (position == 0)
      this.activity.previousButton.setVisibility(View.INVISIBLE);
    else
      this.activity.previousButton.setVisibility(View.VISIBLE);
  }
}
