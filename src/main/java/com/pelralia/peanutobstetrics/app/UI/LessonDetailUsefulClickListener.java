/*
 * Handles the useful vote on a lesson by toggling the activity's isUseful flag. Each click adjusts
 * the shown count and icon, stores the vote in preferences under "videoUseful" plus videoId, and
 * calls tlxLog with the matching code. Marking useful also clears an existing useless mark, so
 * this handler and the useless one never leave both set.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

class LessonDetailUsefulClickListener implements View.OnClickListener {
    final LessonDetailCannotPlayVideoActivity activity;

    LessonDetailUsefulClickListener(LessonDetailCannotPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // vote codes: 0 mark useful, 1 unmark useful
        if (activity.isUseful) {
            activity.isUseful = false;
            AppUtils.displayDrawableImage(activity.detailVideoUsefulImage, R.drawable.useful_gray, false);
            // The count is floored at zero, so a count of 0 stays 0 when the mark is removed.
            if (activity.usefulNum > 0)
                activity.usefulNum--;
            activity.detailVideoUsefulNum.setText(activity.parseUsefulNum(activity.usefulNum) + activity.getString(R.string.unit_times));
            // One preference value holds both marks: "1" for useful, "-1" for useless, "0" for
            // neither.
            SharedPrefsHelper.saveString(activity.context, "videoUseful" + activity.videoId, "0");
            activity.tlxLog(1);
        } else {
            activity.isUseful = true;
            AppUtils.displayDrawableImage(activity.detailVideoUsefulImage, R.drawable.useful_red, false);
            activity.usefulNum++;
            activity.detailVideoUsefulNum.setText(activity.parseUsefulNum(activity.usefulNum) + activity.getString(R.string.unit_times));
            SharedPrefsHelper.saveString(activity.context, "videoUseful" + activity.videoId, "1");
            // Example: with usefulNum 5, uselessNum 2 and useless set, this click gives 6 and 1
            // and leaves only useful set. tlxLog receives 0 alone, not the unmark-useless code.
            if (activity.isUseless) {
                activity.isUseless = false;
                AppUtils.displayDrawableImage(activity.detailVideoUselessImage, R.drawable.useless_gray, false);
                if (activity.uselessNum > 0)
                    activity.uselessNum--;
                activity.detailVideoUselessNum.setText(activity.parseUsefulNum(activity.uselessNum) + activity.getString(R.string.unit_times));
            }
            activity.tlxLog(0);
        }
    }
}
