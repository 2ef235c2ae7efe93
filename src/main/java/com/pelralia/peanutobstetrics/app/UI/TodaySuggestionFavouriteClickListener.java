/*
 * Click listener that switches the favourite state by calling toggleFavourite on the owning
 * TodaySuggestionActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class TodaySuggestionFavouriteClickListener
  implements View.OnClickListener
{
  final TodaySuggestionActivity activity;

  TodaySuggestionFavouriteClickListener(TodaySuggestionActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.toggleFavourite();
  }
}
