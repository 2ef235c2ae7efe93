/*
 * Retry action for the feed's no-network image: it resets paging, clears the rows and loads the
 * first page again.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class DynamicRetryClickListener implements View.OnClickListener {
    final CircleDynamicFragment fragment;

    DynamicRetryClickListener(CircleDynamicFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.resetAndReload();
    }
}
