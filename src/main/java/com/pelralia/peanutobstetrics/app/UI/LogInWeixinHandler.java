/*
 * Delivers results of the WeChat login request to the login activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class LogInWeixinHandler extends Handler {
    final LogInActivity activity;

    LogInWeixinHandler(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is dismissed first for every message code, so it closes on success,
        // failure and unknown codes alike.
        activity.progressDialog.dismiss();
        // Code 0 passes the reply stored under wxLogInJsonString to handleWeixinResult; -1 shows
        // the no-network toast.
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                String wxJsonString = data.get("wxLogInJsonString").toString();
                activity.handleWeixinResult(wxJsonString);
                break;
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
            default:
                break;
        }
    }
}
