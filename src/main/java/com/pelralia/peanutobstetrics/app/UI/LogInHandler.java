/*
 * Turns messages from the login request thread into actions on the login activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class LogInHandler extends Handler {
    final LogInActivity activity;

    LogInHandler(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 0 carries the server reply under defaultLoginJsonString to handleLoginResult; code
        // -1 shows the no-network toast; any other code is ignored.
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                String defaultLoginString = data.getString("defaultLoginJsonString");
                activity.handleLoginResult(defaultLoginString);
                break;
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
            default:
                break;
        }
    }
}
