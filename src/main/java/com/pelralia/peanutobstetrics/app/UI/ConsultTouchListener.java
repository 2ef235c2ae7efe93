/*
 * Touch listener that swaps beginConsultButton's image to the pressed drawable on ACTION_DOWN and
 * back to the normal drawable on ACTION_UP; other actions leave it unchanged.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.MotionEvent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class ConsultTouchListener implements View.OnTouchListener {
    final ConsultActivity activity;

    ConsultTouchListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.displayDrawableImage(activity.beginConsultButton, R.drawable.consult_begin_consult_press, false);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            AppUtils.displayDrawableImage(activity.beginConsultButton, R.drawable.consult_begin_consult_normal, false);
        }
        // Returning false leaves the event unconsumed, so the view still processes it and a click
        // listener on that view can still fire.
        return false;
    }
}
