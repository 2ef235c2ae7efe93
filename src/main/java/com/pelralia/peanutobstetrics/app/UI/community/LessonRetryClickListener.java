/*
 * Restarts loading from the first page when the user taps the no-network image; because the
 * no-network view is showing, loadPage switches it back to the loading view.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class LessonRetryClickListener implements View.OnClickListener {
    private final LessonCategoryFragment fragment;

    LessonRetryClickListener(LessonCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.page = 0;
        fragment.loadPage(fragment.page);
    }
}
