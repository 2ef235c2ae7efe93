/*
 * Applies the startup info result to WelcomeActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Handler;
import android.os.Message;

class WelcomeHideConsultHandler extends Handler
{
  final WelcomeActivity activity;

  WelcomeHideConsultHandler(WelcomeActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    // -1 falls back to applyDefaultStartup.
    case -1:
      this.activity.applyDefaultStartup();
      break;
    case 0:
      // It reads the getHideConsultInfoJsonString key, which WelcomeHideConsultInfoRunnable
      // writes.
      String response = message.getData().getString("getHideConsultInfoJsonString");
      this.activity.handleStartupResponse(response);
      break;
    default:
      break;
    }
  }
}
