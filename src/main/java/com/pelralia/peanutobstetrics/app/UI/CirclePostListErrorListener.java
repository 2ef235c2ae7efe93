/*
 * Network failure callback for the circle post list. It logs the exception with the activity's
 * page name as tag, then shows the no-network toast, whatever the failure was.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ErrorListener;
import com.pelralia.peanutobstetrics.app.network.NetworkException;

class CirclePostListErrorListener implements ErrorListener{

	final CirclePostListActivity activity;
	
	CirclePostListErrorListener(CirclePostListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onError(NetworkException ex) {
		Log.e(activity.umengPageName, ex.getMessage(), ex);
		activity.showToast(activity.getString(R.string.toast_no_net));
	}

}
