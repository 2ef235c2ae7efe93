/*
 * Retry action for the circle posts no-network image: it clears the loaded posts and requests the
 * first page again.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class CirclePostsRetryClickListener implements View.OnClickListener {
    final CirclePostsListFragment fragment;

    CirclePostsRetryClickListener(CirclePostsListFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.reloadPosts();
    }
}
