/*
 * Main-thread handler for PersonalInfoFetchTask. Code 0 passes the raw JSON from the bundle to
 * handleUserInfo. Code -1 calls onLoggedIn with no info string.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PersonalInfoHandler extends Handler {

    final PersonalActivity activity;

    PersonalInfoHandler(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                String userInfoJsonString = data.get("getUserPersonalInfoJsonString").toString();
                activity.handleUserInfo(userInfoJsonString);
                break;
            case -1:
                activity.onLoggedIn();
                break;
        }
    }
}
