/*
 * Fetches the user's balance on a worker thread and hands the outcome to UserBalanceActivity's
 * handler. The handler gets what 0 with the raw JSON, or what -1 for no answer.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class UserBalanceFetchRunnable
  implements Runnable
{
  final UserBalanceActivity activity;

  UserBalanceFetchRunnable(UserBalanceActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    try
    {
      // The token and userid preferences default to empty strings and are URL-encoded as UTF-8
      // before being appended after the shared parameters.
      String response = AppUtils.httpGet(AppConstants.FORTUNE_BALANCE_URL + CommonParam.commonParam() + "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "token", ""), "UTF-8") + "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "userid", ""), "UTF-8"));
      // httpGet returns the string "-1" for a failed request, so that value is never passed on as
      // JSON.
      if (response.equals("-1"))
      {
        this.activity.handler.sendEmptyMessage(-1);
        return;
      }
      Message message = new Message();
      Bundle bundle = new Bundle();
      // UserBalanceHandler reads the response under this same getUserBalanceJsonString key.
      bundle.putString("getUserBalanceJsonString", response);
      message.setData(bundle);
      message.what = 0;
      this.activity.handler.sendMessage(message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Exceptions also end in -1, so the handler receives exactly one message whatever path run
      // takes.
      this.activity.handler.sendEmptyMessage(-1);
    }
  }
}
