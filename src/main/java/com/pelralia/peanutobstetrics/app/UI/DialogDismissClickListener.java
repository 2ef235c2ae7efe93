/*
 * Dialog button listener that only dismisses the dialog and leaves the captcha activity open.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final RegisterCaptchaActivity activity;

    DialogDismissClickListener(RegisterCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
