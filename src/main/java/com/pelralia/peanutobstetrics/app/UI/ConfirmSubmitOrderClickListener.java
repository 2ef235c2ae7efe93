/*
 * Click handler that forwards the tap to ConfirmSubmitOrderActivity.startConsult; it adds no
 * checks or state of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConfirmSubmitOrderClickListener implements View.OnClickListener {
    final ConfirmSubmitOrderActivity activity;

    ConfirmSubmitOrderClickListener(ConfirmSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startConsult();
    }
}
