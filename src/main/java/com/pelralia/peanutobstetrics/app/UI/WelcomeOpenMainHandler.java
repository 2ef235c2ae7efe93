/*
 * Leaves the welcome screen for MainActivity when any message arrives, whatever its what value.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeOpenMainHandler extends Handler
{
  final WelcomeActivity activity;

  WelcomeOpenMainHandler(WelcomeActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    // Nothing happens unless isStarted is set on the activity.
    if (this.activity.isStarted)
    {
      Intent intent = new Intent(this.activity, MainActivity.class);
      intent.putExtra("openTab", -1);
      this.activity.startActivity(intent);
      // Finishing the welcome activity keeps it from showing again on back.
      this.activity.finish();
    }
  }
}
