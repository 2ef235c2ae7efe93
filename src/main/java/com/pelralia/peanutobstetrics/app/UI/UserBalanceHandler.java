/*
 * Applies the balance fetch result to UserBalanceActivity on the handler's thread.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class UserBalanceHandler extends Handler
{
  final UserBalanceActivity activity;

  UserBalanceHandler(UserBalanceActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case -1:
      // On failure the content is replaced by the no-network layout, so no stale balance stays on
      // screen.
      this.activity.contentLayout.setVisibility(View.GONE);
      this.activity.noNetLayout.setVisibility(View.VISIBLE);
      this.activity.showToast(this.activity.getString(R.string.toast_no_net));
      break;
    case 0:
      Bundle bundle = message.getData();
      // getString returns null if the key is missing, and that null is passed straight to
      // handleBalanceResponse.
      this.activity.handleBalanceResponse(bundle.getString("getUserBalanceJsonString"));
      break;
    default:
      break;
    }
  }
}
