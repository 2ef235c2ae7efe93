/*
 * Click listener that only finishes the nickname activity on every click.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SetNickNameCloseListener implements View.OnClickListener {
    final SetNickNameActivity activity;
    
    SetNickNameCloseListener(SetNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
