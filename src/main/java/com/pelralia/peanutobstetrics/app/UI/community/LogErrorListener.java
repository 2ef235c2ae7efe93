package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.d.r;
import com.pelralia.peanutobstetrics.app.d.w;

/**
 * Only logs the failure. No toast or view change follows.
 */
class LogErrorListener implements r.a_2 {
    final CirclePostsListFragment fragment;

    LogErrorListener(CirclePostsListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void a(w e) {
        Log.e("CirclePostsListFragment", e.getMessage(), e);
    }
}
