/*
 * Click listener that starts binding the phone number by calling the activity's bindMobile method
 * when its view is tapped.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class BindMobileSubmitClickListener implements View.OnClickListener {
    final BindMobileActivity activity;

    BindMobileSubmitClickListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bindMobile();
    }
}
