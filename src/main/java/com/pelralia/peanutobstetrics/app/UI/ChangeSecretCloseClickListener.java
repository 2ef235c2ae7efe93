/*
 * Click listener that closes the change-password screen by finishing ChangeSecretActivity when its
 * view is tapped.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ChangeSecretCloseClickListener implements View.OnClickListener {
    final ChangeSecretActivity activity;

    ChangeSecretCloseClickListener(ChangeSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
