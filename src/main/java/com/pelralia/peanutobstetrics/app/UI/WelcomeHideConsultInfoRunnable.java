/*
 * Requests startup info on a worker thread and reports to WelcomeActivity's errorHandler. It sends
 * what 0 with the raw response in a bundle, or what -1 when no usable answer comes back.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.net.URLEncoder;

class WelcomeHideConsultInfoRunnable
  implements Runnable
{
  final WelcomeActivity activity;

  WelcomeHideConsultInfoRunnable(WelcomeActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    try
    {
      // The market parameter is a manifest meta-data value read through AppUtils.getMetaData,
      // URL-encoded as UTF-8 and appended after the shared parameters.
      String url = AppConstants.CONFIG_STARTUP_URL + CommonParam.commonParam() + "&market=" + URLEncoder.encode(AppUtils.getMetaData(this.activity.context, "UMENG_CHANNEL"), "UTF-8");
      Log.i("Welcome", "getHideConsultInfoUrlString=" + url);
      String response = AppUtils.httpGet(url);
      // The string "-1" from httpGet marks a failed request and is sent as an empty -1 message
      // instead of data.
      if (response.equals("-1"))
      {
        this.activity.errorHandler.sendEmptyMessage(-1);
        return;
      }
      Message message = new Message();
      Bundle bundle = new Bundle();
      bundle.putString("getHideConsultInfoJsonString", response);
      message.setData(bundle);
      message.what = 0;
      this.activity.errorHandler.sendMessage(message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Exceptions, including a null meta-data value that fails in encode, also end in -1, so
      // exactly one message is sent.
      this.activity.errorHandler.sendEmptyMessage(-1);
    }
  }
}
