/*
 * Click listener that calls the activity's showExitDialog on every click and keeps no state.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ReplyPostSubmitClickListener implements View.OnClickListener {
    final ReplyPostActivity activity;
    
    ReplyPostSubmitClickListener(ReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
