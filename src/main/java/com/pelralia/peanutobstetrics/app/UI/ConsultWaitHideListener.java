/*
 * Click handler that sets savePhoneBack to GONE, the same action as the dismiss listener on this
 * screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultWaitHideListener implements View.OnClickListener {

    final ConsultWaitActivity activity;

    ConsultWaitHideListener(ConsultWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePhoneBack.setVisibility(View.GONE);
    }
}
