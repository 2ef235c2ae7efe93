/*
 * Click listener that closes UserBalanceActivity by calling finish on it.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class UserBalanceFinishClickListener
  implements View.OnClickListener
{
  final UserBalanceActivity activity;

  UserBalanceFinishClickListener(UserBalanceActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.finish();
  }
}
