/*
 * Click listener that calls the activity's submitReply on every click and keeps no state of its
 * own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ReplyPostCancelClickListener implements View.OnClickListener {
    final ReplyPostActivity activity;
    
    ReplyPostCancelClickListener(ReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitReply();
    }
}
