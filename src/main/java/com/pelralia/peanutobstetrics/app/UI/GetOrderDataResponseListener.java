/*
 * Copies the order pre-info reply into fields of SubmitOrderActivity: per-minute price, selectable
 * durations, left-places values and original-price values. It then calls showLogoutView. A non-OK
 * result shows the no-network view and the server's error instead.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONArray;
import org.json.JSONObject;

class GetOrderDataResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {

	final SubmitOrderActivity activity;

	GetOrderDataResponseListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject json) {
		try {
			String result = json.getString("result");
			if (result.equals(AppConstants.OK_STATUS)) {

				JSONObject data = json.getJSONObject("data");
				activity.pricePerMinute = data.getDouble("price");
				JSONArray jsonStr = data.getJSONArray("durs");
				// durationCount is reset, then counted up in the loop, so it ends equal to the
				// number of entries copied. The durations array must hold at least as many entries
				// as the reply. If it holds fewer, the loop throws into the catch, and the later
				// fields and showLogoutView are skipped.
				activity.durationCount = 0;
				for (int i = 0; i < jsonStr.length(); i++) {
					activity.durationCount++;
					activity.durations[i] = jsonStr.getInt(i);
				}

				// 是否显示剩余名额
				activity.showLeftPlaces = data.getBoolean("showleft");
				// A reply without "left" stores 0 places.
				if (data.has("left"))
					activity.leftPlaces = data.getInt("left");
				else
					activity.leftPlaces = 0;

				// 只有有原价则显示
				activity.showOriginPrice = (data.has("show_origin_price") && data.getBoolean("show_origin_price"));
				// An absent origin_price is stored as -1.
				if (data.has("origin_price"))
					activity.originPrice = data.getDouble("origin_price");
				else
					activity.originPrice = -1;

				activity.showLogoutView();
			} else {
				activity.showNoNet();
				int errcode = json.getInt("errcode");
				String errmsg = json.getString("errmsg");
				AppUtils.showErrorByCode(activity.context, errcode, errmsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
