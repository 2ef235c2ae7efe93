/*
 * Opens the service introduction page from the order screen. On click it builds a one-entry params
 * map, passes it with the activity context and the ClickInstruction label to com.umeng.a.g.a, then
 * starts ServiceIntroductionActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;

import java.util.HashMap;

class ServiceIntroductionClickListener
  implements View.OnClickListener
{
  final SubmitOrderActivity activity;

  ServiceIntroductionClickListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    HashMap<String, String> params = new HashMap<String, String>();
    // The Channel value is read from a string resource, not written in the code.
    params.put("Channel", this.activity.getString(R.string.event_order_page));
    com.umeng.a.g.a(this.activity.context, "ClickInstruction", params);
    Intent intent = new Intent(this.activity.context, ServiceIntroductionActivity.class);
    // The shared query parameters from CommonParam.commonParam are appended after the '?' of a
    // fixed page address and sent as the url extra.
    intent.putExtra("url", "http://info.example/app/service_desc.jsp?" + CommonParam.commonParam());
    this.activity.startActivity(intent);
  }
}
