/*
 * Click listener that opens the points choice by calling showPointsDialog on the owning
 * SubmitOrderActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SubmitOrderPointsClickListener
  implements View.OnClickListener
{
  final SubmitOrderActivity activity;

  SubmitOrderPointsClickListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.showPointsDialog();
  }
}
