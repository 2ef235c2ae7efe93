/*
 * Handles a failed post-list request. It logs the exception and shows the no-network toast. It
 * switches to the no-network view only when the fragment holds no posts, then ends the refresh
 * through stopRefreshAndUpdateTime.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.network.NetworkException;

class PostListErrorListener implements RequestCallbacks.ErrorListener {
    final CirclePostsListFragment fragment;

    PostListErrorListener(CirclePostsListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("CirclePostsListFragment", e.getMessage(), e);
        this.fragment.showToast(this.fragment.getString(R.string.toast_no_net));
        if (this.fragment.posts.size() <= 0) {
            this.fragment.showNoNet();
        }
        this.fragment.stopRefreshAndUpdateTime();
    }
}
