package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.network.NetworkException;

/**
 * Shows a no-net toast on every failure; the no-net layout replaces the screen only when no
 * circles are loaded.
 */
class CircleFragmentErrorListener implements RequestCallbacks.ErrorListener {
    final CircleCircleFragment fragment;

    CircleFragmentErrorListener(CircleCircleFragment f) {
        fragment = f;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("CircleCircleFragment", e.getMessage(), e);
        if (fragment.circles.size() <= 0) {
            fragment.showNoNet();
        }
        fragment.showToast(fragment.b(R.string.toast_no_net));
    }
}
