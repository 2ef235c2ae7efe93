/*
 * Success callback for the membership query in joinCircleAndReply. On an OK result it reads
 * data.circle.added into the static PostDetailActivity.isJoined, then opens the reply screen if
 * true or shows the join dialog with the same reply target if false. Any other result shows the
 * data-failure toast.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.app.ProgressDialog;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;

import org.json.JSONObject;

class JoinStatusListener implements com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ResponseListener<JSONObject> {
    final PostReplyAdapter adapter;
    final ProgressDialog progressDialog;
    final String replyFloorId;
    final String replyFloorNumStr;
    final String userName;

    JoinStatusListener(PostReplyAdapter adapter, ProgressDialog progressDialog, String replyFloorId, String replyFloorNumStr, String userName) {
        this.adapter = adapter;
        this.progressDialog = progressDialog;
        this.replyFloorId = replyFloorId;
        this.replyFloorNumStr = replyFloorNumStr;
        this.userName = userName;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Dismissed before any parsing so the dialog closes even when the JSON is malformed
            // and the catch below runs.
            progressDialog.dismiss();
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject circleJsonObject = response.getJSONObject("data").getJSONObject("circle");
                // Caching the flag lets later reply clicks in handleReply skip this query once the
                // user is a member.
                PostDetailActivity.isJoined = circleJsonObject.getBoolean("added");
                if (PostDetailActivity.isJoined) {
                    adapter.openReplyActivity(replyFloorId, replyFloorNumStr, userName);
                } else {
                    adapter.showJoinDialog(replyFloorId, replyFloorNumStr, userName);
                }
            } else {
                adapter.showToast(adapter.context.getString(R.string.toast_get_data_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
