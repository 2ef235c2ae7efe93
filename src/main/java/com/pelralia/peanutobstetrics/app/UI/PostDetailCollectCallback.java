/*
 * Applies a successful collect/uncollect response. On OK_STATUS it flips post.collected, shows the
 * matching toast and swaps favouriteButton's drawable. Any other result shows the server error
 * through AppUtils.showErrorByCode.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class PostDetailCollectCallback implements RequestCallbacks.ResponseListener<JSONObject> {
    final PostDetailActivity activity;

    PostDetailCollectCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject object) {
        try {
            if (object.getString("result").equals(AppConstants.OK_STATUS)) {
                // The new state comes from inverting the local flag; the response carries no state
                // that is read here. Example: collected true becomes false with the not_collect
                // icon.
                if (activity.post.isCollected()) {
                    activity.post.setCollected(false);
                    activity.showToast(activity.getString(R.string.post_detail_cancel_collect));
                    AppUtils.displayDrawableImage(activity.favouriteButton, R.drawable.not_collect, false);
                } else {
                    activity.post.setCollected(true);
                    activity.showToast(activity.getString(R.string.post_detail_collect_successful));
                    AppUtils.displayDrawableImage(activity.favouriteButton, R.drawable.already_collected, false);
                }
            } else {
                // On a server error the local flag and icon stay as they were.
                int errorCode = object.getInt("errcode");
                String errorMessage = object
                        .getString("errmsg");
                AppUtils.showErrorByCode(activity.context, errorCode, errorMessage);
            }
        } catch (Exception e) {
            // Parse failures are only printed: no toast, and the flag and icon stay unchanged.
            e.printStackTrace();
        }
    }
}
