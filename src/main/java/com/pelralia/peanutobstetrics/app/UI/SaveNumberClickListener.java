/*
 * Click handler that makes the labelled g.b call with ClickSaveNumber and then shows
 * ConfirmSubmitOrderActivity's savePhoneBack view, which CloseViewClickListener and
 * HideGroupClickListener hide again.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.umeng.a.g;

class SaveNumberClickListener implements View.OnClickListener {
    final ConfirmSubmitOrderActivity activity;

    SaveNumberClickListener(ConfirmSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        g.b(activity.context, "ClickSaveNumber");
        activity.savePhoneBack.setVisibility(View.VISIBLE);
    }
}
