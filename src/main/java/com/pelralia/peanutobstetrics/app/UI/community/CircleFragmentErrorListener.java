/*
 * Handles a network failure of CircleCircleFragment's circle request: it logs the exception under
 * the fragment's name, always shows the no-network toast, and switches to the no-network layout
 * only when no circles are loaded.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class CircleFragmentErrorListener implements RequestCallbacks.ErrorListener {
    final CircleCircleFragment circleFragment;

    CircleFragmentErrorListener(CircleCircleFragment circleFragment) {
        this.circleFragment = circleFragment;
    }

    @Override
    public void onError(NetworkException networkException) {
        Log.e("CircleCircleFragment", networkException.getMessage(), networkException);
        circleFragment.showToast(circleFragment.getString(R.string.toast_no_net));
        if (circleFragment.circles.size() <= 0) {
            circleFragment.showNoNet();
        }
    }
}
