/*
 * Handles the circle-info response opened from the post detail page. It dismisses the progress
 * dialog first, so the dialog closes whatever the result. On OK_STATUS it copies the circle's id,
 * title, imgurl, desc and added flag into CirclePostListActivity's static fields and then starts
 * that activity, so the data travels through those statics rather than intent extras. A non-OK
 * result shows the get-circle-data-fail toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;
import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class CircleDataCallback implements RequestCallbacks.ResponseListener<JSONObject> {
    final PostDetailActivity activity;
    /**
     * The dialog shown while the circle request runs; both this callback and
     * CircleDataErrorCallback dismiss it.
     */
    final ProgressDialog dialog;

    CircleDataCallback(PostDetailActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject object) {
        try {
            dialog.dismiss();
            if (object.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject topicDataObject = object.getJSONObject("data")
                        .getJSONObject("circle");
                // The statics are all assigned before startActivity, so the new screen sees the
                // full set. A parse failure partway leaves some of them overwritten and starts
                // nothing.
                CirclePostListActivity.circleId = topicDataObject
                        .getString("id");
                CirclePostListActivity.circleName = topicDataObject
                        .getString("title");
                CirclePostListActivity.circleImage = topicDataObject
                        .getString("imgurl");
                CirclePostListActivity.circleDescription = topicDataObject
                        .getString("desc");
                // The "added" boolean is stored in pendingWritePost as it stands.
                CirclePostListActivity.pendingWritePost = topicDataObject
                        .getBoolean("added");
                activity.context.startActivity(new Intent(activity.context,
                        CirclePostListActivity.class));
            } else {
                activity.showToast(activity.getString(R.string.toast_get_circle_data_fail));
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a malformed OK response leaves the user with no
            // screen change and no toast.
            e.printStackTrace();
        }
    }
}
