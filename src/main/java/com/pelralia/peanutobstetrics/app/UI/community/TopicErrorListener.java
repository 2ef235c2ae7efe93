/*
 * Handles a failed topic request: it logs the exception, shows the no-network toast, and switches
 * to the no-network layout only when no topics are loaded. It then calls onLoadComplete so the
 * XListView stops its refresh or load-more indicator.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class TopicErrorListener implements RequestCallbacks.ErrorListener {
    final MyTopicFragment fragment;

    TopicErrorListener(MyTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(NetworkException networkException) {
        Log.e("MyTopicFragment", networkException.getMessage(), networkException);
        fragment.showToast(fragment.getString(R.string.toast_no_net));
        if (fragment.topics.size() <= 0) {
            fragment.showNoNet();
        }
        fragment.onLoadComplete();
    }
}
