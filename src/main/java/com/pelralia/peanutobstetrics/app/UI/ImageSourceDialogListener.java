/*
 * Handles a choice in the image source dialog. Item 0 picks from the album, item 1 captures a new
 * image, and any other index does nothing.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    final WritePostActivity activity;

    ImageSourceDialogListener(WritePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.pickImageFromAlbum();
                break;
            case 1:
                activity.captureImage();
                break;
        }
    }
}
