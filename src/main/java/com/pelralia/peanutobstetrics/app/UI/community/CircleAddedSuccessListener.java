/*
 * Handles a circle response: on an OK result it copies data.circle.added into
 * CirclePostListActivity.pendingWritePost, then asks the fragment to redraw its join button.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class CircleAddedSuccessListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final CirclePostsListFragment fragment;

    CircleAddedSuccessListener(CirclePostsListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String res = response.getString("result");
            if (res.equals(AppConstants.OK_STATUS)) {
                CirclePostListActivity.pendingWritePost = response.getJSONObject("data").getJSONObject("circle").getBoolean("added");
            }
            // This also runs for a non-OK result, which leaves pendingWritePost unchanged. Only a
            // parse exception skips it.
            this.fragment.updateJoinButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
