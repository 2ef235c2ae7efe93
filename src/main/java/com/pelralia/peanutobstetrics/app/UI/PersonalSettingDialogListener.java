/*
 * Dialog item listener for personal settings. Index 0 calls pickFromAlbum and index 1 calls
 * takePhoto. Any other index is ignored, and the dialog is not dismissed here.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class PersonalSettingDialogListener implements DialogInterface.OnClickListener {

    final PersonalSettingActivity activity;

    PersonalSettingDialogListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.pickFromAlbum();
                break;
            case 1:
                activity.takePhoto();
                break;
        }
    }
}
