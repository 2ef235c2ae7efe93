/*
 * Click handler that hides ConfirmSubmitOrderActivity's savePhoneBack view, which
 * SaveNumberClickListener makes visible.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CloseViewClickListener implements View.OnClickListener {
    final ConfirmSubmitOrderActivity activity;

    CloseViewClickListener(ConfirmSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePhoneBack.setVisibility(View.GONE);
    }
}
