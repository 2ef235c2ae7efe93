/*
 * Handles the server's JSON reply to a join-circle request. An OK "result" shows a success toast
 * and sends a local broadcast so that receivers can update the joined row. Any other result is
 * shown as an error built from the reply's "errcode" and "errmsg". A reply that lacks these keys
 * throws, and the exception is only printed.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class CircleJoinSuccessListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final CircleListAdapter adapter;
    final int position;

    CircleJoinSuccessListener(CircleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                adapter.showToast(adapter.context.getString(R.string.toast_join_circle_successfully));
                // The action name ends with the adapter's source, so only receivers registered for
                // that same source get it. The row position travels as the "position" extra.
                String broadcastString = "Broadcast_JoinCircle" + adapter.source;
                Intent intent = new Intent(broadcastString);
                intent.putExtra("position", this.position);
                android.support.v4.content.LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
            } else {
                int errorCode = response.getInt("errcode");
                String errMessage = response.getString("errmsg");
                AppUtils.showErrorByCode(adapter.context, errorCode, errMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
