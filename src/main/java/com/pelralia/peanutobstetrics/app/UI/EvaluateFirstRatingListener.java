/*
 * Copies every rating change into EvaluateActivity.setAttitudeScore, whether the user or code
 * moved the bar, because fromUser is ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.widget.RatingBar;

class EvaluateFirstRatingListener implements RatingBar.OnRatingBarChangeListener {
    final EvaluateActivity activity;

    EvaluateFirstRatingListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        activity.setAttitudeScore(rating);
    }
}
