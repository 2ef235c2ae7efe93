/*
 * Click listener whose only effect is calling reload() on the CircleCategoryFragment it was built
 * with.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class CircleCategoryRetryListener implements View.OnClickListener {
    final CircleCategoryFragment categoryFragment;

    CircleCategoryRetryListener(CircleCategoryFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    @Override
    public void onClick(View v) {
        categoryFragment.reload();
    }
}
