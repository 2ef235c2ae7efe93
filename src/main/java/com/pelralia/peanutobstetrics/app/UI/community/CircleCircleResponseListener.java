/*
 * Turns the circle-list JSON response into CircleItem objects in CircleCircleFragment's shared
 * circles list and picks which of its four layouts is visible. An OK result with an empty list
 * shows the no-data layout. A non-empty list shows the content and notifies the existing adapter.
 * Any other result reports the server error and falls back to the no-network layout only when
 * nothing is loaded.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import org.json.JSONArray;
import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.model.CircleItem;

class CircleCircleResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final CircleCircleFragment circleFragment;

    CircleCircleResponseListener(CircleCircleFragment circleFragment) {
        this.circleFragment = circleFragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String result = response.getString("result");
            if (result.equals(AppConstants.OK_STATUS)) {
                JSONObject data = response.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                // The list is cleared before the empty check, so an empty OK response also drops
                // circles shown earlier and the no-data layout replaces them.
                circleFragment.circles.clear();
                if (list.length() == 0) {
                    circleFragment.noNetLayout.setVisibility(android.view.View.GONE);
                    circleFragment.loadingLayout.setVisibility(android.view.View.GONE);
                    circleFragment.noDataLayout.setVisibility(android.view.View.VISIBLE);
                    circleFragment.contentLayout.setVisibility(android.view.View.GONE);
                } else {
                    circleFragment.noNetLayout.setVisibility(android.view.View.GONE);
                    circleFragment.loadingLayout.setVisibility(android.view.View.GONE);
                    circleFragment.noDataLayout.setVisibility(android.view.View.GONE);
                    circleFragment.contentLayout.setVisibility(android.view.View.VISIBLE);

                    // Each item needs id, title, desc, imgurl and added; a missing key throws, the
                    // catch only prints it, and the notify below is skipped for that response.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject temp = list.getJSONObject(i);
                        CircleItem circleTemp = new CircleItem();
                        circleTemp.setId(temp.getString("id"));
                        circleTemp.setTitle(temp.getString("title"));
                        circleTemp.setDesc(temp.getString("desc"));
                        circleTemp.setImgUrl(temp.getString("imgurl"));
                        circleTemp.setAdded(temp.getBoolean("added"));
                        circleFragment.circles.add(circleTemp);
                    }
                    // Only a notify is needed here, because the adapter bound in onCreateView was
                    // given this same circles list.
                    circleFragment.circleAdapter.notifyDataSetChanged();
                }
            } else {
                int err = response.getInt("errcode");
                String msg = response.getString("errmsg");
                AppUtils.showErrorByCode(circleFragment.context, err, msg);
                // Example: with two circles already loaded, an error result only shows the message
                // and the two circles stay; with zero circles the no-network layout appears.
                if (circleFragment.circles.size() <= 0) {
                    circleFragment.showNoNet();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
