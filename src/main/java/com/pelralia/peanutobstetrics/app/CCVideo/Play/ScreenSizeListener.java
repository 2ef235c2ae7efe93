/*
 * Applies a screen size menu choice. It shows the chosen label as a short toast, then sets the
 * surface view's layout params for that position, centered in its parent.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.CCVideo.View.CCVideoPopupMenu;

class ScreenSizeListener implements CCVideoPopupMenu.OnItemSelectedListener {

    final MediaPlayActivity activity;

    ScreenSizeListener(MediaPlayActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onItemSelected(int position) {
        Toast.makeText(activity.getApplicationContext(), activity.screenSizeArray[position], Toast.LENGTH_SHORT).show();
        // The same position indexes both screenSizeArray and getScreenSizeParams, so the two must
        // stay in the same order.
        RelativeLayout.LayoutParams localLayoutParams = activity.getScreenSizeParams(position);
        localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        activity.surfaceView.setLayoutParams(localLayoutParams);
    }

}
