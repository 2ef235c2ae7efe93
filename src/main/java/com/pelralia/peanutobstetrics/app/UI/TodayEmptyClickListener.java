/*
 * Click listener with an empty onClick. Attaching it makes the view take clicks without doing
 * anything.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class TodayEmptyClickListener
  implements View.OnClickListener
{
  final TodayActivity activity;

  TodayEmptyClickListener(TodayActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
  }
}
