/*
 * Handles the useless vote on a lesson by toggling the activity's isUseless flag. Each click
 * adjusts the shown count and icon, stores the vote in preferences under "videoUseful" plus
 * videoId, and calls tlxLog with the matching code. Marking useless also clears an existing useful
 * mark, so this handler and the useful one never leave both set.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

class LessonDetailUselessClickListener implements View.OnClickListener {
    final LessonDetailCannotPlayVideoActivity activity;

    LessonDetailUselessClickListener(LessonDetailCannotPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // vote codes: 2 mark useless, 3 unmark useless
        if (activity.isUseless) {
            activity.isUseless = false;
            AppUtils.displayDrawableImage(activity.detailVideoUselessImage, R.drawable.useless_gray, false);
            // The count is floored at zero, so a count of 0 stays 0 when the mark is removed.
            if (activity.uselessNum > 0)
                activity.uselessNum--;
            activity.detailVideoUselessNum.setText(activity.parseUsefulNum(activity.uselessNum) + activity.getString(R.string.unit_times));
            SharedPrefsHelper.saveString(activity.context, "videoUseful" + activity.videoId, "0");
            activity.tlxLog(3);
        } else {
            activity.isUseless = true;
            AppUtils.displayDrawableImage(activity.detailVideoUselessImage, R.drawable.useless_red, false);
            activity.uselessNum++;
            activity.detailVideoUselessNum.setText(activity.parseUsefulNum(activity.uselessNum) + activity.getString(R.string.unit_times));
            // Writing "-1" overwrites any "1" that the useful handler stored under the same key.
            SharedPrefsHelper.saveString(activity.context, "videoUseful" + activity.videoId, "-1");
            // Example: with uselessNum 0, usefulNum 3 and useful set, this click gives 1 and 2 and
            // leaves only useless set. tlxLog receives 2 alone, not the unmark-useful code.
            if (activity.isUseful) {
                activity.isUseful = false;
                AppUtils.displayDrawableImage(activity.detailVideoUsefulImage, R.drawable.useful_gray, false);
                if (activity.usefulNum > 0)
                    activity.usefulNum--;
                activity.detailVideoUsefulNum.setText(activity.parseUsefulNum(activity.usefulNum) + activity.getString(R.string.unit_times));
            }
            activity.tlxLog(2);
        }
    }
}
