/*
 * Handles the outcome of loading order details for SubmitOrderActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class SubmitOrderDetailHandler extends Handler
{
  final SubmitOrderActivity activity;

  SubmitOrderDetailHandler(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    // A failed load closes the whole screen after the toast and after dismissing the progress
    // dialog, so the user never sees an order form without details.
    case -1:
      this.activity.showToast(this.activity.getString(R.string.toast_no_net));
      this.activity.progressDialog.dismiss();
      this.activity.finish();
      break;
    case 0:
      Bundle bundle = message.getData();
      // The sender must put the activeOrderDetailDataJsonString key, because toString on the
      // missing value would throw.
      this.activity.parseConsultResponse(bundle.get("activeOrderDetailDataJsonString").toString());
      break;
    default:
      break;
    }
  }
}
