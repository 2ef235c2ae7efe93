/*
 * Click listener that selects the first duration option by calling selectFirstDuration on the
 * owning SubmitOrderActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SubmitOrderFirstDurationClickListener
  implements View.OnClickListener
{
  final SubmitOrderActivity activity;

  SubmitOrderFirstDurationClickListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.selectFirstDuration();
  }
}
