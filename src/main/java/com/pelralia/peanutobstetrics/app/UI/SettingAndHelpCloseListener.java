/*
 * Click listener that finishes the settings and help activity on every click.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SettingAndHelpCloseListener implements View.OnClickListener {
    final SettingAndHelpActivity activity;
    
    SettingAndHelpCloseListener(SettingAndHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
