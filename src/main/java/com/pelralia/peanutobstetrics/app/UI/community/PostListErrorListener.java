package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.d.r;
import com.pelralia.peanutobstetrics.app.d.w;

/**
 * Request failure: toast, fall back to the no-network view only when no posts are shown, then end
 * the refresh.
 */
class PostListErrorListener implements r.a_2 {
    final CirclePostsListFragment fragment;

    PostListErrorListener(CirclePostsListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void a(w e) {
        Log.e("CirclePostsListFragment", e.getMessage(), e);
        this.fragment.showToast(this.fragment.getString(R.string.toast_no_net));
        if (this.fragment.posts.size() <= 0) {
            this.fragment.showNoNet();
        }
        this.fragment.stopRefreshAndUpdateTime();
    }
}
