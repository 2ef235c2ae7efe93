/*
 * Handles a JSON server response for the circle post list. When the result field equals the OK
 * status, it sets the activity's static pendingWritePost flag and opens the write-post screen; any
 * other result shows the add-circle failure toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ResponseListener;

import org.json.JSONObject;

class CirclePostListSuccessListener implements ResponseListener<JSONObject>{

	final CirclePostListActivity activity;
	
	CirclePostListSuccessListener(CirclePostListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		try{
			if(response.getString("result").equals(AppConstants.OK_STATUS)){
				CirclePostListActivity.pendingWritePost = true;
				activity.openWritePost();
			} else{
				activity.showToast(activity.getString(R.string.toast_add_circle_fail));
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
