/*
 * Sets the app's server-wait switch from the what value of each message.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Handler;
import android.os.Message;

class WelcomeStartupHandler extends Handler
{
  final WelcomeActivity activity;

  WelcomeStartupHandler(WelcomeActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    // Only what 0 turns server waiting on.
    case 0:
      this.activity.app.setUseServerWait(true);
      break;
    // Every other value, -1 included, turns it off.
    default:
      this.activity.app.setUseServerWait(false);
      break;
    }
  }
}
