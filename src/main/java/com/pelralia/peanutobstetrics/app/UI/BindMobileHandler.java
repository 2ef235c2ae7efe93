/*
 * Turns the result of a phone-binding request into UI changes for BindMobileActivity, on the
 * thread that owns this handler.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

class BindMobileHandler extends Handler
{
  final BindMobileActivity activity;

  BindMobileHandler(BindMobileActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    // On a -1 result the stored userInfo_Mobile preference is set to an empty string before the
    // no-network toast is shown.
    case -1:
      SharedPrefsHelper.saveString(this.activity.appContext, "userInfo_Mobile", "");
      this.activity.showToast(this.activity.getString(R.string.toast_no_net));
      break;
    case 0:
      Bundle bundle = message.getData();
      // The sender must put the bindPhoneJsonString key, because bundle.get returns null without
      // it and toString would then throw.
      String response = bundle.get("bindPhoneJsonString").toString();
      this.activity.handleBindResponse(response);
      break;
    // Any other what value is ignored.
    default:
      break;
    }
  }
}
