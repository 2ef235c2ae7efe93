/*
 * Click listener that calls the activity's checkAndSubmit on every click and keeps no state.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SetNickNameSaveClickListener implements View.OnClickListener {
    final SetNickNameActivity activity;
    
    SetNickNameSaveClickListener(SetNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkAndSubmit();
    }
}
