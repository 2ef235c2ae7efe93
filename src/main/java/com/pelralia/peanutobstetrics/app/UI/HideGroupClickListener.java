/*
 * Click handler that hides ConfirmSubmitOrderActivity's savePhoneBack view, the one
 * SaveNumberClickListener makes visible.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class HideGroupClickListener implements View.OnClickListener {
    final ConfirmSubmitOrderActivity activity;

    HideGroupClickListener(ConfirmSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePhoneBack.setVisibility(View.GONE);
    }
}
