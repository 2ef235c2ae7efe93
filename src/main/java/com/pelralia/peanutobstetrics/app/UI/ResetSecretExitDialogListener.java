/*
 * Confirming saves initiativelyExit as "true" in shared preferences and dismisses the dialog. It
 * then finishes the login and find-secret screens held in ActivityHolder, where set, and finally
 * this activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

class ResetSecretExitDialogListener implements DialogInterface.OnClickListener {
    final ResetSecretActivity activity;
    
    ResetSecretExitDialogListener(ResetSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is written before any screen is finished, so it is stored before the activities
        // close.
        SharedPrefsHelper.saveString(activity.activityContext,
                "initiativelyExit", "true");
        dialog.dismiss();
        if (ActivityHolder.logInActivity != null) {
            ActivityHolder.logInActivity.finish();
        }
        if (ActivityHolder.findSecretActivity != null) {
            ActivityHolder.findSecretActivity.finish();
        }
        activity.finish();
    }
}
