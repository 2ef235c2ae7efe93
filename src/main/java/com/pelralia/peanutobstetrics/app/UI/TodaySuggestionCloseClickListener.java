/*
 * Click listener that closes TodaySuggestionActivity by calling finish on it.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class TodaySuggestionCloseClickListener
  implements View.OnClickListener
{
  final TodaySuggestionActivity activity;

  TodaySuggestionCloseClickListener(TodaySuggestionActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.finish();
  }
}
