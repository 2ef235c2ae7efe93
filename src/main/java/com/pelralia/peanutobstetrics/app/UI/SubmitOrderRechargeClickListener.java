/*
 * Click listener that starts recharging by calling openRecharge on the owning SubmitOrderActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SubmitOrderRechargeClickListener
  implements View.OnClickListener
{
  final SubmitOrderActivity activity;

  SubmitOrderRechargeClickListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.openRecharge();
  }
}
