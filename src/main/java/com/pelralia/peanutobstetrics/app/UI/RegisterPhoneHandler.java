/*
 * Handler for the captcha task's messages. What 0 unpacks the reply string and passes it to
 * onCaptchaSent, what -1 shows the no-network toast, and any other value is ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;

class RegisterPhoneHandler extends Handler {
    final RegisterPhoneActivity activity;
    
    RegisterPhoneHandler(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                // get(...).toString() throws if the key is absent. RegisterPhoneCaptchaTask always
                // sets this key when it sends what 0.
                String getCaptchaJsonString = bundle.get(
                        "getCaptchaJsonString").toString();
                activity.onCaptchaSent(getCaptchaJsonString);
                break;
            case -1:
                Toast.makeText(activity.context,
                        activity.getString(R.string.toast_no_net),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
