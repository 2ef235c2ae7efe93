/*
 * Click handler that forwards each tap to AllCircleActivity.retry; it keeps only the activity
 * reference and holds no other state.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class AllCircleClickListener implements View.OnClickListener {
    final AllCircleActivity activity;

    AllCircleClickListener(AllCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retry();
    }
}
