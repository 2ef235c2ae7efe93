/*
 * Starts RechargeActivity from the balance page, after a call to com.umeng.a.g.b with the
 * ClickRecharge2 label.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class UserBalanceRechargeClickListener
  implements View.OnClickListener
{
  final UserBalanceActivity activity;

  UserBalanceRechargeClickListener(UserBalanceActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    com.umeng.a.g.b(this.activity.context, "ClickRecharge2");
    // The network check comes before the launch, so offline users get the no-network toast instead
    // of the recharge screen.
    if (this.activity.isNetworkAvailable())
    {
      Intent intent = new Intent(this.activity.context, RechargeActivity.class);
      // The money extra is the string "0.0", and fromWhere names this page for RechargeActivity.
      intent.putExtra("money", "0.0");
      intent.putExtra("fromWhere", "userBalancePage");
      this.activity.startActivity(intent);
    }
    else
    {
      this.activity.showToast(this.activity.getString(R.string.toast_no_net));
    }
  }
}
