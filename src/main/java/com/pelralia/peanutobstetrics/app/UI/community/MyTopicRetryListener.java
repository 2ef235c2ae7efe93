/*
 * Click listener that resets paging and reloads topics through reloadTopics on its
 * MyTopicFragment.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class MyTopicRetryListener implements View.OnClickListener {
    final MyTopicFragment fragment;

    MyTopicRetryListener(MyTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reloadTopics();
    }
}
