/*
 * Handles a failed feed request. It logs the error and always shows the no-network toast, shows
 * the no-network panel only when no rows are loaded, and always ends the list's refresh
 * indicators.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.network.NetworkException;

class DynamicListErrorListener implements RequestCallbacks.ErrorListener {
    final CircleDynamicFragment fragment;

    DynamicListErrorListener(CircleDynamicFragment f) {
        fragment = f;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("CircleDynamicFragment", e.getMessage(), e);
        fragment.showToast(fragment.getString(R.string.toast_no_net));
        if (fragment.circleItems.size() <= 0) {
            fragment.showNoNet();
        }
        fragment.stopRefreshAndUpdateTime();
    }
}
