/*
 * Periodic connectivity check that starts and stops the once-per-second progress timer task as the
 * active network appears and disappears. It keeps the last state in activity.networkConnected.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.TimerTask;

class NetworkCheckTask extends TimerTask {

    final MediaPlayActivity activity;

    NetworkCheckTask(MediaPlayActivity mActivity) {
        super();
        activity = mActivity;
    }

    @Override
    public void run() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (null != activeNetworkInfo && activeNetworkInfo.isAvailable()) {
            // A new ProgressTask is scheduled only on the change from disconnected to connected,
            // first run at once and then every 1000 ms, so repeated checks add no duplicates.
            if (!activity.networkConnected) {
                activity.timerTask = new ProgressTask(this);
                activity.timer.schedule(activity.timerTask, 0, 1000);
            }
            activity.networkConnected = true;
        } else {
            activity.networkConnected = false;
            activity.timerTask.cancel();
        }
    }

}
