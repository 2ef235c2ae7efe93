/*
 * The FragmentActivity counterpart of BaseActivity, using the same MyApplication consult-open
 * flag, so the foreground work runs once whichever base class the resumed screen extends. onStop
 * clears the flag when the app leaves the foreground. The next onResume sets the flag again,
 * fetches base info, reports device info and posts BaseFragmentActivityRunnable to run after 3
 * seconds.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;

public class BaseFragmentActivity extends FragmentActivity{

    Context context;
    private final String logTag = BaseFragmentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set only here, so subclasses such as AllCircleActivity can use it only after
        // they call super.onCreate.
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
        // Unlike BaseActivity, this whole method sits in a try block, including super.onResume, so
        // an exception is printed rather than propagated.
        try {
            super.onResume();
            MyApplication appState = ((MyApplication) getApplication());
            if (!appState.isConsultOpen()) {
                appState.setConsultOpen(true);
                AppUtils.fetchBaseInfo(context);
                AppUtils.reportDeviceInfo(context);
                new Handler().postDelayed(new BaseFragmentActivityRunnable(this), 3000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created by the field initialiser before onCreate runs, and bound to the thread that
     * constructs the activity.
     */
    Handler handler = new BaseFragmentHandler(this);

}
