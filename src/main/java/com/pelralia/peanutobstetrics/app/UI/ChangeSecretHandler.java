/*
 * Receives results posted by ChangeSecretTask and dispatches them to ChangeSecretActivity on this
 * handler's thread.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class ChangeSecretHandler extends Handler {
    final ChangeSecretActivity activity;

    ChangeSecretHandler(ChangeSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code -1 covers both a "-1" response and an exception in the task, and shows the
            // no-network toast.
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
            case 0:
                Bundle data = msg.getData();
                // The key must match the one ChangeSecretTask stores. Other message codes pass
                // through with no action.
                activity.handleChangeResponse(data.get("changeSecretJsonString").toString());
                break;
        }
    }
}
