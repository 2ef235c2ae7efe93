/*
 * Consumes the JSON reply for the circle groups. On a success status it shows the content, refills
 * the activity's parallel title and id lists from data.groups, and rebuilds the tabs. Otherwise it
 * reports the server's error code and message and shows the no-network view.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONArray;
import org.json.JSONObject;

class AllCircleLoadListener implements RequestCallbacks.ResponseListener<JSONObject> {

    final AllCircleActivity activity;

    AllCircleLoadListener(AllCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.noNetBackLayout.setVisibility(View.GONE);

                JSONArray getAry = response.getJSONObject("data").getJSONArray("groups");
                // Both lists are cleared and filled together, so index i in titles keeps matching
                // index i in categoryIds. An empty groups array leaves both lists empty before
                // setupTabs runs.
                activity.titles.clear();
                activity.categoryIds.clear();
                for (int i = 0; i < getAry.length(); i++) {
                    JSONObject itemObj = getAry.getJSONObject(i);
                    activity.titles.add(itemObj.getString("name"));
                    activity.categoryIds.add(itemObj.getString("id"));
                }
                activity.setupTabs();
            } else {
                int errCode = response.getInt("errcode");
                String errMsg = response.getString("errmsg");
                AppUtils.showErrorByCode(activity.context, errCode, errMsg);
                activity.showNoNetwork();
            }
        } catch (Exception e) {
            // A reply without a result key, or with malformed groups or error fields, ends here.
            // It is only printed, and no error view is shown.
            e.printStackTrace();
        }
    }
}
