/*
 * Handles a failed category-list request for CircleCategoryFragment: it logs the exception, swaps
 * the list for the no-network layout only when no categories are loaded yet, and always shows the
 * no-network toast.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class CircleCategoryErrorListener implements RequestCallbacks.ErrorListener {
    final CircleCategoryFragment categoryFragment;

    CircleCategoryErrorListener(CircleCategoryFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    @Override
    public void onError(NetworkException networkException) {
        Log.e("CircleCategoryFragment", networkException.getMessage(), networkException);
        // An empty categoryList means there is nothing worth keeping on screen, so the no-network
        // layout replaces the list; with earlier items the list stays visible and only the toast
        // appears.
        if (categoryFragment.categoryList.size() <= 0) {
            categoryFragment.listView.setVisibility(android.view.View.GONE);
            categoryFragment.noNetLayout.setVisibility(android.view.View.VISIBLE);
            categoryFragment.loadingLayout.setVisibility(android.view.View.GONE);
        }
        CircleCategoryFragment.showToast(categoryFragment, categoryFragment.getString(R.string.toast_no_net));
    }
}
