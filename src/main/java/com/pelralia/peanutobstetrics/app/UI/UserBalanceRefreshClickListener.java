/*
 * Click listener that reloads the balance by calling refreshBalance on the owning
 * UserBalanceActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class UserBalanceRefreshClickListener
  implements View.OnClickListener
{
  final UserBalanceActivity activity;

  UserBalanceRefreshClickListener(UserBalanceActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.refreshBalance();
  }
}
