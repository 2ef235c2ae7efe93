/*
 * Merges the server's consult record list into ConsultRecordActivity.records, a static list of
 * maps behind the adapter. It updates existing entries in place and never adds or removes rows.
 * After the merge it refreshes the list, saves the first record's order status and calls the
 * application's refreshUnstableOrder. An error status is shown through the error-by-code helper.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ConsultRecordLoadListener implements RequestCallbacks.ResponseListener<JSONObject> {

    final ConsultRecordActivity activity;

    ConsultRecordLoadListener(ConsultRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                int i;
                JSONArray getArray = response.getJSONObject("data").getJSONArray("list");
                // Only the overlap is updated. With 5 server items and 3 stored records, max is 3,
                // so items 3 and 4 are dropped and no new row appears.
                int max = (getArray.length() < ConsultRecordActivity.records.size()) ? getArray.length() : ConsultRecordActivity.records.size();
                for (i = 0; i < max; i++) {
                    JSONObject itemObj = getArray.getJSONObject(i);
                    //apply the new data from server
                    HashMap<String, Object> maps = ConsultRecordActivity.records.get(i);
                    maps.put("id", itemObj.getString("id"));
                    maps.put("timestamp", itemObj.getLong("timestamp"));
                    maps.put("status", itemObj.getInt("status"));
                    // Each cost is rounded to two decimals and then has trailing zeros trimmed
                    // from its text. The map stores the resulting string, not a number.
                    String actcost = "" + AppUtils.roundTo2Decimals(itemObj.getDouble("actcost"));
                    actcost = AppUtils.trimTrailingZeros(actcost);
                    maps.put("actcost", actcost);
                    maps.put("duedur", itemObj.getInt("duedur"));
                    String precost = "" + AppUtils.roundTo2Decimals(itemObj.getDouble("precost"));
                    precost = AppUtils.trimTrailingZeros(precost);
                    maps.put("precost", precost);
                    maps.put("appraised", itemObj.getBoolean("appraised"));
                    maps.put("desc", itemObj.getString("desc"));
                    maps.put("calldur", itemObj.getInt("calldur"));
                }
                activity.adapter.notifyDataSetChanged();
                // If records is empty, get(0) throws an exception that the catch below prints, so
                // the application refresh is skipped after the adapter was already notified.
                AppUtils.saveOrderStatus(activity.context, ConsultRecordActivity.records.get(0));
                MyApplication myApp = (MyApplication) activity.getApplication();
                myApp.refreshUnstableOrder();
            } else {
                int errorCode = response.getInt("errcode");
                String errorStr = response.getString("errmsg");
                AppUtils.showErrorByCode(activity.context, errorCode, errorStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
