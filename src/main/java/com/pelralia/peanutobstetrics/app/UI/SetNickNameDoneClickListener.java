/*
 * Click listener that calls the activity's refreshNetworkState on every click, whatever view was
 * tapped.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SetNickNameDoneClickListener implements View.OnClickListener {
    final SetNickNameActivity activity;
    
    SetNickNameDoneClickListener(SetNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshNetworkState();
    }
}
