/*
 * Click listener whose only action is to finish PlayVideoByYoukuActivity, which closes that video
 * screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PlayVideoCloseListener implements View.OnClickListener {

    final PlayVideoByYoukuActivity activity;

    PlayVideoCloseListener(PlayVideoByYoukuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
