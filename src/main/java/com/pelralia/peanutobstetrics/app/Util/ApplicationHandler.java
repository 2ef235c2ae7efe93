/*
 * Handler that calls refreshUnstableOrder on the MyApplication given at construction for every
 * message, whatever its what code, then runs the base Handler handling.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.os.Handler;
import android.os.Message;

class ApplicationHandler extends Handler {

    final MyApplication application;

    ApplicationHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                application.refreshUnstableOrder();
                break;
            }
            default:
                application.refreshUnstableOrder();
        }
        super.handleMessage(msg);
    }

}
