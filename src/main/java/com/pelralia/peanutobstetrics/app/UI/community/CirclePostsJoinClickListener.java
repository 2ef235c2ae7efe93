/*
 * Sends quit when CirclePostListActivity.pendingWritePost is true and add otherwise, so tapping
 * the image toggles membership through CirclePostsListFragment.joinOrQuit.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;

class CirclePostsJoinClickListener implements View.OnClickListener {
    final CirclePostsListFragment fragment;

    CirclePostsJoinClickListener(CirclePostsListFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (CirclePostListActivity.pendingWritePost) {
            fragment.joinOrQuit("quit");
        } else {
            fragment.joinOrQuit("add");
        }
    }
}
