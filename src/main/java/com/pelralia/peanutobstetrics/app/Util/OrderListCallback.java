/*
 * Handles an order list response. On a success result it saves the id and status of the first
 * order in data.list through AppUtils.saveOrderStatus. On any other result it asks MyApplication
 * to refresh the unstable order. A parse failure is caught and printed, so it neither saves nor
 * refreshes.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

final class OrderListCallback implements RequestCallbacks.ResponseListener<JSONObject> {
    final Context context;

    OrderListCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            MyApplication application = (MyApplication) context.getApplicationContext();

            // A missing result key throws here and ends up in the catch.
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject data = response.getJSONObject("data");
                JSONArray orderArr = data.getJSONArray("list");
                // Only index 0 is read; an empty list throws here, so nothing is saved.
                JSONObject orderCur = orderArr.getJSONObject(0);

                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("id", orderCur.getString("id"));
                map2.put("status", orderCur.getInt("status"));
                AppUtils.saveOrderStatus(context, map2);

            } else {
                application.refreshUnstableOrder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
