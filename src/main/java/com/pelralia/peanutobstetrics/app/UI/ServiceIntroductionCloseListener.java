/*
 * Click listener that finishes the service introduction activity on every click.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ServiceIntroductionCloseListener implements View.OnClickListener {
    final ServiceIntroductionActivity activity;
    
    ServiceIntroductionCloseListener(ServiceIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
