/*
 * Response callback for the check of whether the user belongs to the post's circle. It dismisses
 * the progress dialog before reading anything, so the dialog closes on any reply. On an OK result
 * it reads data.circle.added into the static isJoined flag, then opens the reply screen if that is
 * true or the join dialog if false. A non-OK result shows a get-data-failed toast, and parse
 * errors are only printed.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class PostDetailJoinCircleCallback implements RequestCallbacks.ResponseListener<JSONObject> {

    final PostDetailActivity activity;
    final ProgressDialog progressDialog;

    PostDetailJoinCircleCallback(PostDetailActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            progressDialog.dismiss();
            String result = response.getString("result");
            if (result.equals(AppConstants.OK_STATUS)) {
                JSONObject data = response.getJSONObject("data");
                JSONObject circle = data.getJSONObject("circle");
                PostDetailActivity.isJoined = circle.getBoolean("added");
                if (PostDetailActivity.isJoined) {
                    activity.openReplyActivity();
                } else {
                    activity.showJoinDialog();
                }
            } else {
                activity.showToast(activity.getString(R.string.toast_get_data_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
