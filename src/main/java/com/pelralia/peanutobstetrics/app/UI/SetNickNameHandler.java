/*
 * Handler for the nickname update result. It dismisses the progress dialog for every message. Then
 * what 0 passes the reply to handleSubmitResponse, and what -1 shows the no-network toast and
 * sends errorHandler an empty message 1500 ms later.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class SetNickNameHandler extends Handler {
    final SetNickNameActivity activity;
    
    SetNickNameHandler(SetNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressDialog.dismiss();
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                // getString returns null if the key is absent, and that null is passed on to
                // handleSubmitResponse.
                String updateNicknameJsonString = bundle
                        .getString("updateNicknameJsonString");
                activity.handleSubmitResponse(updateNicknameJsonString);
                break;
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
                activity.errorHandler.sendEmptyMessageDelayed(0, 1500);
                break;
            default:
                break;
        }
    }
}
