/*
 * Click listener that selects the second duration option by calling selectSecondDuration on the
 * owning SubmitOrderActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SubmitOrderSecondDurationClickListener
  implements View.OnClickListener
{
  final SubmitOrderActivity activity;

  SubmitOrderSecondDurationClickListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.selectSecondDuration();
  }
}
