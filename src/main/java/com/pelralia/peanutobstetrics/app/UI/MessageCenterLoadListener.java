/*
 * Calls refresh on the message center activity it was built with whenever the attached view is
 * clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class MessageCenterLoadListener implements View.OnClickListener {
    final MessageCenterActivity activity;

    MessageCenterLoadListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
