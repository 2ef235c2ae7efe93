/*
 * Keeps the activity's shareCount in step with share callbacks. The no-argument a adds one, and
 * the three-argument a takes it back off when the status code is not 200.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.umeng.socialize.controller.listener.SocializeListeners;

class TodaySuggestionShareListener
  implements SocializeListeners.SnsPostListener
{
  final TodaySuggestionActivity activity;

  TodaySuggestionShareListener(TodaySuggestionActivity activity)
  {
    this.activity = activity;
  }

  public void a(com.umeng.socialize.bean.q platform, int statusCode, com.umeng.socialize.bean.az entity)
  {
    // Starting from 3, a() gives 4. A later status of 500 gives 3 again, while 200 leaves 4.
    if (statusCode != 200)
      this.activity.shareCount = (-1 + this.activity.shareCount);
  }

  public void a()
  {
    this.activity.shareCount = (1 + this.activity.shareCount);
  }
}
