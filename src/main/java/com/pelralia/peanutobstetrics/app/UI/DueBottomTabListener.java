/*
 * Switches the due-date screen to its bottom tab. It shows the bottom content, hides the top,
 * swaps the two tab text colors and sets the second tab background image.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class DueBottomTabListener implements View.OnClickListener {

    final DueActivity activity;

    DueBottomTabListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topContentLayout.setVisibility(View.GONE);
        activity.bottomContentLayout.setVisibility(View.VISIBLE);
        activity.topTabText.setTextColor(activity.getResources().getColor(R.color.title_bar_back));
        activity.bottomTabText.setTextColor(activity.getResources().getColor(R.color.white));
        AppUtils.displayDrawableImage(activity.tabBackgroundImage, R.drawable.due_top_back_2, false);
        // The confirm-dialog listener reads this flag to choose which computed date takes
        // priority.
        activity.isTopTabSelected = false;
    }
}
