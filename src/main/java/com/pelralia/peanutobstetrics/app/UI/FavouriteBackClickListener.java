/*
 * Closes FavouriteActivity when the attached view is clicked, by calling finish() on the stored
 * activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class FavouriteBackClickListener implements View.OnClickListener {
    final FavouriteActivity activity;

    FavouriteBackClickListener(FavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
