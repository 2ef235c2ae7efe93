/*
 * Handles authorization callbacks for the WeChat login, where only the two-argument callback with
 * a Bundle acts and the other three do nothing.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;

import com.umeng.socialize.controller.listener.SocializeListeners;

class LogInWeixinAuthListener implements SocializeListeners.UMAuthListener {
    final LogInActivity activity;

    LogInWeixinAuthListener(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.umeng.socialize.bean.q platform) {

    }

    @Override
    public void a(Bundle extra, com.umeng.socialize.bean.q platform) {
        // Asks the activity's umengSocialService for WEIXIN data with a new
        // LogInWeixinDataListener, which reaches the activity through this listener's activity
        // field.
        activity.umengSocialService.a(activity, com.umeng.socialize.bean.q.WEIXIN, new LogInWeixinDataListener(this));
    }

    @Override
    public void a(com.umeng.socialize.a.a_2 e, com.umeng.socialize.bean.q platform) {

    }

    @Override
    public void a(com.umeng.socialize.bean.q platform) {

    }
}
