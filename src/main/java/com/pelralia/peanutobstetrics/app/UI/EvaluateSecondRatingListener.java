/*
 * Copies every rating change into EvaluateActivity.setSolutionScore, whether the user or code
 * moved the bar, because fromUser is ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.widget.RatingBar;

class EvaluateSecondRatingListener implements RatingBar.OnRatingBarChangeListener {
    final EvaluateActivity activity;

    EvaluateSecondRatingListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        activity.setSolutionScore(rating);
    }
}
