/*
 * Pull-to-refresh listener for the post detail's ScrollView that loads the next page through
 * activity.loadMore.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PostDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final PostDetailActivity activity;

    PostDetailRefreshListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadMore();
    }
}
