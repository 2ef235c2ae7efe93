/*
 * Handler that ignores the message content. Any message, whatever its what value, shows the
 * nickname change failure toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class SetNickNameFailHandler extends Handler {
    final SetNickNameActivity activity;
    
    SetNickNameFailHandler(SetNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showToast(activity.getString(R.string.nickname_change_fail));
    }
}
