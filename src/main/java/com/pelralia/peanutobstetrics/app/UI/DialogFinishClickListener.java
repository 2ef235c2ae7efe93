/*
 * Dialog button listener that dismisses the dialog and then finishes the captcha activity, leaving
 * the registration screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class DialogFinishClickListener implements DialogInterface.OnClickListener {
    final RegisterCaptchaActivity activity;

    DialogFinishClickListener(RegisterCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
