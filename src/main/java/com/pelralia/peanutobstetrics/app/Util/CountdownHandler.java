/*
 * Handles tick messages with code 0 for a countdown kept in MyApplication. Each tick decrements
 * countdownSeconds, pushes the value to the wait screen while it is visible, and finishes at zero.
 * A preference flag, keyed by the unstable order id followed by "fiveMinutesComplete", ends the
 * countdown early.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.UI.ConsultWaitActivity;

class CountdownHandler extends Handler {
    final MyApplication app;

    CountdownHandler(MyApplication app) {
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String unstableOrderId = SharedPrefsHelper.getString(app.appContext, "unstableOrderId", "");
                if (SharedPrefsHelper.getString(app.appContext, unstableOrderId + "fiveMinutesComplete", "false").equals("true")) {
                    app.onCountdownFinished();
                    return;
                }
                else {
                    app.countdownSeconds--;
                    // A tick from 1 shows 0 and then finishes; values below zero are never pushed
                    // to the screen.
                    if (app.activityVisible && app.countdownSeconds >= 0) {
                        ConsultWaitActivity.updateCountdown(app.countdownSeconds);
                    }
                    if (app.countdownSeconds <= 0) {
                        app.onCountdownFinished();
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
