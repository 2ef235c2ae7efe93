/*
 * Shows the data.points.description text from a successful response as a toast, but only while
 * AppUtils.isNotInitiativeExit is true for the context. Any other result does nothing. A missing
 * key throws inside the try, so no toast appears.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;

import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

final class PointsDescriptionCallback implements RequestCallbacks.ResponseListener<JSONObject> {
    final Context context;

    PointsDescriptionCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject data = response.getJSONObject("data");
                JSONObject points = data.getJSONObject("points");
                String description = points.getString("description");
                if (AppUtils.isNotInitiativeExit(context))
                    AppUtils.showToast(context, description);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
