/*
 * Finishes the message center activity it was built with whenever the attached view is clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class MessageCenterCloseListener implements View.OnClickListener {
    final MessageCenterActivity activity;

    MessageCenterCloseListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
