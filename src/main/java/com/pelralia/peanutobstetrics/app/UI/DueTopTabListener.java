/*
 * Switches the due-date screen to its top tab, the mirror of the bottom-tab listener. It shows the
 * top content, hides the bottom, swaps the tab text colors back, sets the first background image
 * and sets isTopTabSelected.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class DueTopTabListener implements View.OnClickListener {

    final DueActivity activity;

    DueTopTabListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topContentLayout.setVisibility(View.VISIBLE);
        activity.bottomContentLayout.setVisibility(View.GONE);
        activity.topTabText.setTextColor(activity.getResources().getColor(R.color.white));
        activity.bottomTabText.setTextColor(activity.getResources().getColor(R.color.title_bar_back));
        AppUtils.displayDrawableImage(activity.tabBackgroundImage, R.drawable.due_top_back_1, false);
        activity.isTopTabSelected = true;
    }
}
