/*
 * Handler for the password reset result. What 0 passes the reply string from the bundle to
 * handleResponse, what -1 shows the no-network toast, and any other value is ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class ResetSecretHandler extends Handler {
    final ResetSecretActivity activity;
    
    ResetSecretHandler(ResetSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                // This throws if the key is missing. ResetSecretCaptchaTask always sets the key
                // when it sends what 0.
                String setSecretJsonString = bundle.get("resetSecretJsonString")
                        .toString();
                activity.handleResponse(setSecretJsonString);
                break;
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
            default:
                break;
        }
    }
}
