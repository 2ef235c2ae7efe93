/*
 * Click listener that asks before leaving by calling confirmExit on the owning WritePostActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class WritePostExitClickListener
  implements View.OnClickListener
{
  final WritePostActivity activity;

  WritePostExitClickListener(WritePostActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.confirmExit();
  }
}
