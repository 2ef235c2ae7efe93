/*
 * Click listener that selects the third duration option by calling selectThirdDuration on the
 * owning SubmitOrderActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SubmitOrderThirdDurationClickListener
  implements View.OnClickListener
{
  final SubmitOrderActivity activity;

  SubmitOrderThirdDurationClickListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.selectThirdDuration();
  }
}
