/*
 * Opens DueActivity from the Today screen and tells it, through the userLogState extra, whether
 * the user counts as logged out.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

class TodayDueClickListener
  implements View.OnClickListener
{
  final TodayActivity activity;

  TodayDueClickListener(TodayActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    try
    {
      Intent intent = new Intent(this.activity.context, DueActivity.class);
      // The preference defaults to "true", so a missing value also gives userLogState 0. Any other
      // stored value gives 1.
      if (SharedPrefsHelper.getString(this.activity.context, "initiativelyExit", "true").equals("true"))
      {
        intent.putExtra("userLogState", 0);
      }
      else
      {
        intent.putExtra("userLogState", 1);
      }
      this.activity.startActivity(intent);
    }
    catch (Exception e)
    {
      // Any failure while building or starting the intent is only printed, so the click cannot
      // crash the screen.
      e.printStackTrace();
    }
  }
}
