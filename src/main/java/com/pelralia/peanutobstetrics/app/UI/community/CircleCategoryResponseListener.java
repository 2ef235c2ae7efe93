/*
 * Parses the category-list JSON response into CircleCategoryFragment's categoryList and binds a
 * new CircleListAdapter to its list view. A response whose "result" equals AppConstants.OK_STATUS
 * shows the list and rebuilds its items. Any other result reports the server's errcode and errmsg
 * through AppUtils.showErrorByCode and falls back to the no-network layout whether or not items
 * were loaded.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import org.json.JSONArray;
import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.adapter.CircleListAdapter;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.model.CircleItem;

class CircleCategoryResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final CircleCategoryFragment categoryFragment;

    CircleCategoryResponseListener(CircleCategoryFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String result = response.getString("result");
            // The layouts are switched before any item is parsed, so a malformed item further down
            // still leaves the list shown; the catch below only prints the exception.
            if (result.equals(AppConstants.OK_STATUS)) {
                categoryFragment.listView.setVisibility(android.view.View.VISIBLE);
                categoryFragment.noNetLayout.setVisibility(android.view.View.GONE);
                categoryFragment.loadingLayout.setVisibility(android.view.View.GONE);
                JSONObject data = response.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                // Clearing first makes each successful response replace the categories rather than
                // append to them.
                categoryFragment.categoryList.clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject temp = list.getJSONObject(i);
                    CircleItem circleTemp = new CircleItem();
                    circleTemp.setId(temp.getString("id"));
                    circleTemp.setTitle(temp.getString("title"));
                    circleTemp.setDesc(temp.getString("desc"));
                    circleTemp.setImgUrl(temp.getString("imgurl"));
                    // Every key read here is required: one missing field throws, which ends the
                    // loop with only the items read so far in categoryList and skips the adapter
                    // rebuild below.
                    circleTemp.setAdded(temp.getBoolean("added"));
                    categoryFragment.categoryList.add(circleTemp);
                }
                // A new adapter is built on every success, passing true and the fragment's
                // groupId; CircleCircleFragment builds its adapter with false and an empty group
                // instead.
                categoryFragment.adapter = new CircleListAdapter(categoryFragment.context, categoryFragment.categoryList, true, categoryFragment.groupId);
                categoryFragment.listView.setAdapter(categoryFragment.adapter);
            } else {
                int err = response.getInt("errcode");
                String msg = response.getString("errmsg");
                AppUtils.showErrorByCode(categoryFragment.context, err, msg);
                categoryFragment.listView.setVisibility(android.view.View.GONE);
                categoryFragment.noNetLayout.setVisibility(android.view.View.VISIBLE);
                categoryFragment.loadingLayout.setVisibility(android.view.View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
