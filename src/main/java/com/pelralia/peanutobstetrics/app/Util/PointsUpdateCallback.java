/*
 * Handles the response to a device info update. On success it records AppUtils.lastDeviceInfoUrl
 * under updateDeviceInfoFlag and toasts an optional points description. On failure it sets
 * initiativelyExit to true for error codes 30004 and 30005 only.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;

import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

final class PointsUpdateCallback implements RequestCallbacks.ResponseListener<JSONObject> {
    final Context context;

    PointsUpdateCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        // 成功获得服务器响应
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                // Saved before data is parsed, so the flag is stored even when the rest of the
                // body is malformed.
                SharedPrefsHelper.saveString(context, "updateDeviceInfoFlag", AppUtils.lastDeviceInfoUrl);
                JSONObject data = response.getJSONObject("data");
                // points is optional here; a success without it shows no toast.
                if (data.has("points")) {
                    JSONObject points = data.getJSONObject("points");
                    String description = points.getString("description");
                    if (AppUtils.isNotInitiativeExit(context)) {
                        AppUtils.showToast(context, description);
                    }
                }
            } else {
                // A failure response without errcode throws into the catch and leaves
                // initiativelyExit unchanged.
                int errCode = response.getInt("errcode");
                if (errCode == 30005 || errCode == 30004) {
                    SharedPrefsHelper.saveString(context, "initiativelyExit", "true");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
