/*
 * Click listener that closes ToolActivity by calling finish on it.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ToolFinishClickListener
  implements View.OnClickListener
{
  final ToolActivity activity;

  ToolFinishClickListener(ToolActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.finish();
  }
}
