/*
 * Success callback for a circle-info request tied to a PostListAdapter. It closes the progress
 * dialog, then on an OK result copies id, title, imgurl, desc and added from data.circle into
 * static fields of CirclePostListActivity and starts that activity. Any other result shows the
 * circle-data failure toast.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;

import org.json.JSONObject;

class CircleInfoListener implements com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ResponseListener<JSONObject> {
    final PostListAdapter adapter;
    final ProgressDialog progressDialog;

    CircleInfoListener(PostListAdapter adapter, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            progressDialog.dismiss();
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject circleJsonObject = response.getJSONObject("data").getJSONObject("circle");
                // The values reach the activity through static fields, not intent extras, so every
                // one of them is set before startActivity below.
                CirclePostListActivity.circleId = circleJsonObject.getString("id");
                CirclePostListActivity.circleName = circleJsonObject.getString("title");
                CirclePostListActivity.circleImage = circleJsonObject.getString("imgurl");
                CirclePostListActivity.circleDescription = circleJsonObject.getString("desc");
                // The circle's added flag is stored as pendingWritePost.
                CirclePostListActivity.pendingWritePost = circleJsonObject.getBoolean("added");
                adapter.context.startActivity(new Intent(adapter.context, CirclePostListActivity.class));
            } else {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.toast_get_circle_data_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
