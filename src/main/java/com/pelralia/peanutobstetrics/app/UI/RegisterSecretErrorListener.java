/*
 * Error callback for the registration request that logs the exception under the RegisterSecret tag
 * and shows a toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ErrorListener;

class RegisterSecretErrorListener implements ErrorListener {
    final RegisterSecretActivity activity;
    
    RegisterSecretErrorListener(RegisterSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("RegisterSecret", e.getMessage(), e);
        // Every NetworkException, whatever its cause, ends in the same no-network toast.
        activity.showToast(activity.getString(R.string.toast_no_net));
    }
}
