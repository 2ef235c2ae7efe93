/*
 * Click handler bound to one fixed string at construction. Each click passes that same text to the
 * activity's saveContact.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultWaitTextListener implements View.OnClickListener {

    final ConsultWaitActivity activity;
    final String text;

    ConsultWaitTextListener(ConsultWaitActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        activity.saveContact(text);
    }
}
