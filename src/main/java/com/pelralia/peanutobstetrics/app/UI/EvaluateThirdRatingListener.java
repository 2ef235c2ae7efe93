/*
 * Copies every rating change into EvaluateActivity.setSpeedScore, whether the user or code moved
 * the bar, because fromUser is ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.widget.RatingBar;

class EvaluateThirdRatingListener implements RatingBar.OnRatingBarChangeListener {
    final EvaluateActivity activity;

    EvaluateThirdRatingListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        activity.setSpeedScore(rating);
    }
}
