/*
 * Click listener that opens the coupon choice by calling showCouponDialog on the owning
 * SubmitOrderActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SubmitOrderCouponClickListener
  implements View.OnClickListener
{
  final SubmitOrderActivity activity;

  SubmitOrderCouponClickListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.showCouponDialog();
  }
}
