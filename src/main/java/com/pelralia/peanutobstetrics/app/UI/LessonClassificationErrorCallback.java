/*
 * Handles failure of the lesson category request. It logs the error, then restores categories kept
 * in preferences when a total other than "0" is stored, and otherwise shows the no-network view. A
 * no-network toast appears in both cases.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class LessonClassificationErrorCallback implements RequestCallbacks.ErrorListener {
    final LessonClassificationActivity activity;

    LessonClassificationErrorCallback(LessonClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("Main", e.getMessage(), e);
        // The default of "0" means a total that was never stored is treated the same as having no
        // saved categories.
        String categoryTotal = SharedPrefsHelper.getString(activity.context, "lesson_category_total", "0");
        if (categoryTotal.equals("0"))
            activity.showNoNetView();
        else
            activity.restoreCategories();
        Toast.makeText(activity.context, activity.getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
    }
}
