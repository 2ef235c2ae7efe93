/*
 * Click handler on ConsultActivity that makes the labelled g.b call and opens the submit-order
 * step, but only while no dialog is showing.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.umeng.a.g;

class BeginConsultClickListener implements View.OnClickListener {
    final ConsultActivity activity;

    BeginConsultClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While showDialog is true the whole tap is ignored, including the g.b call.
        if (!activity.showDialog) {
            g.b(activity.context, "ClickBeginConsult");
            activity.openSubmitOrder();
        }
    }
}
