/*
 * Keeps a share counter on the lesson activity: the no-argument callback raises showShare by one,
 * and the three-argument callback lowers it again whenever the status code is not 200.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.umeng.socialize.controller.listener.SocializeListeners;

class LessonSharePostListener implements SocializeListeners.SnsPostListener {
    final LessonDetailCannotPlayVideoActivity activity;

    LessonSharePostListener(LessonDetailCannotPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.showShare++;
    }

    @Override
    public void a(com.umeng.socialize.bean.q platform, int eCode,
            com.umeng.socialize.bean.az entity) {
        if (eCode != 200) {
            activity.showShare--;
        }
    }
}
