/*
 * Handles a tap on the avatar in personal settings. It first calls com.umeng.a.g.b with the
 * activity's context and the string "ClickAvatar", then opens the photo chooser.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final PersonalSettingActivity activity;

    AvatarClickListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.umeng.a.g.b(activity.context, "ClickAvatar");
        activity.showPhotoChooser();
    }
}
