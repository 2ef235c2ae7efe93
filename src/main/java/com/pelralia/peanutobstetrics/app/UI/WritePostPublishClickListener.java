/*
 * Click listener that checks the post and sends it by calling validateAndPublish on the owning
 * WritePostActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class WritePostPublishClickListener
  implements View.OnClickListener
{
  final WritePostActivity activity;

  WritePostPublishClickListener(WritePostActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.validateAndPublish();
  }
}
