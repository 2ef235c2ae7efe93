/*
 * Click handler that tells ConsultCallFailActivity to reload; it adds no checks of its own, so
 * each tap triggers a reload.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultCallFailBackClickListener implements View.OnClickListener {
    final ConsultCallFailActivity activity;

    ConsultCallFailBackClickListener(ConsultCallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
