/*
 * Click listener that starts sharing by calling share on the owning TodaySuggestionActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class TodaySuggestionShareClickListener
  implements View.OnClickListener
{
  final TodaySuggestionActivity activity;

  TodaySuggestionShareClickListener(TodaySuggestionActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.share();
  }
}
