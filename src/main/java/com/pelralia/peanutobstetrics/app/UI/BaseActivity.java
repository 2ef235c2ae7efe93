/*
 * A base Activity that stores itself as context and tracks the app-wide foreground state through
 * MyApplication's consult-open flag. onStop clears the flag once the app is no longer in the
 * foreground. The next onResume finds the flag cleared, sets it, fetches base info, reports device
 * info and posts BaseActivityHandlerPoster to run after 3 seconds. That work therefore runs once
 * per return to the foreground, not on every change of screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;

public class BaseActivity extends Activity{

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set only here, so subclasses can use it only after they call super.onCreate.
        context=this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!AppUtils.isAppInForeground(context)) {
            ((MyApplication) getApplication()).setConsultOpen(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication appState = ((MyApplication) getApplication());
        if (!appState.isConsultOpen()) {
            appState.setConsultOpen(true);
            AppUtils.fetchBaseInfo(context);
            AppUtils.reportDeviceInfo(context);
            new Handler().postDelayed(new BaseActivityHandlerPoster(this), 3000L);
        }
    }

    /**
     * Created by the field initialiser before onCreate runs, and bound to the thread that
     * constructs the activity.
     */
    Handler handler = new BaseActivityHandler(this);

}
