/*
 * Acts on the image upload outcome for WritePostActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class WritePostHandler extends Handler
{
  final WritePostActivity activity;

  WritePostHandler(WritePostActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case -1:
      // After a failed upload the dialog is dismissed and isSending is cleared, so the user can
      // send again.
      this.activity.showToast(this.activity.getString(R.string.write_post_post_pic_error));
      this.activity.progressDialog.dismiss();
      this.activity.isSending = false;
      break;
    case 0:
      // After a successful upload the post itself is published.
      this.activity.publishPost();
      break;
    default:
      break;
    }
  }
}
