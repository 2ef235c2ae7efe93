/*
 * Applies the subtitle menu choice to the activity. Item 0 sets mode 0 and shows subtitleText, and
 * item 1 sets mode 1 and hides it.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.view.View;

import com.pelralia.peanutobstetrics.app.CCVideo.View.CCVideoPopupMenu;

class ControlModeListener implements CCVideoPopupMenu.OnItemSelectedListener {

    final MediaPlayActivity activity;

    ControlModeListener(MediaPlayActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {
            // Any other position leaves both the mode and the subtitle visibility unchanged.
            default:
                break;
            case 0:
                activity.currentSubtitleMode = 0;
                activity.subtitleText.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.currentSubtitleMode = 1;
                activity.subtitleText.setVisibility(View.GONE);
                break;
        }
    }

}
