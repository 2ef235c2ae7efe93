/*
 * Applies a feed response to CircleDynamicFragment. An OK result is parsed into CirclePost rows
 * that replace or extend circleItems, depending on loadMore. The panel that matches the outcome is
 * shown, and the server's next cursor is stored for the following load-more. Error bodies and
 * parse failures fall back to the no-network panel only when no rows remain. Every path ends by
 * stopping the list's refresh and load-more indicators.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

import com.pelralia.peanutobstetrics.app.model.CirclePost;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONArray;
import org.json.JSONObject;

class DynamicListSuccessListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final CircleDynamicFragment fragment;

    DynamicListSuccessListener(CircleDynamicFragment f) {
        fragment = f;
    }

    @Override
    public void onResponse(JSONObject resObj) {
        try {
            if (resObj.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject dataObj = resObj.getJSONObject("data");
                JSONArray idsJsonArray = dataObj.getJSONArray("list");
                // The no-data panel is shown here only if the page is empty and nothing is on
                // screen. An empty page arriving while old rows are shown falls through to the
                // branch below.
                if (idsJsonArray.length() == 0 && fragment.circleItems.size() <= 0) {
                    fragment.noDataLayout.setVisibility(View.VISIBLE);
                    fragment.noNetLayout.setVisibility(View.GONE);
                    fragment.circleList.setVisibility(View.GONE);
                    fragment.loadingLayout.setVisibility(View.GONE);
                } else {
                    fragment.noDataLayout.setVisibility(View.GONE);
                    fragment.noNetLayout.setVisibility(View.GONE);
                    fragment.circleList.setVisibility(View.VISIBLE);
                    fragment.loadingLayout.setVisibility(View.GONE);
                    // A refresh or first load replaces the rows, while a load-more appends to
                    // them.
                    if (!fragment.loadMore) {
                        fragment.circleItems.clear();
                    }
                    // A missing field throws and stops parsing. Rows added so far stay and the
                    // adapter is notified below, but nextPageToken keeps its old value.
                    for (int i = 0; i < idsJsonArray.length(); i++) {
                        JSONObject obj = idsJsonArray.getJSONObject(i);
                        CirclePost post = new CirclePost();
                        post.setId(obj.getString("id"));
                        post.setTitle(obj.getString("title"));
                        post.setEssence(obj.getBoolean("is_essence"));
                        post.setHasImg(obj.getBoolean("has_img"));
                        post.setTime(obj.getString("time"));
                        post.setAuthor(obj.getString("author"));
                        post.setReplyNum(obj.getInt("reply_num"));
                        post.setContent(obj.getString("content"));
                        post.setCircleId(obj.getString("circleid"));
                        post.setCircle(obj.getString("circle"));
                        fragment.circleItems.add(post);
                    }
                    // Example: a refresh while rows are on screen returns an empty list. The first
                    // check failed, the clear removed the old rows and the loop added none, so
                    // this check shows the no-data panel.
                    if (fragment.circleItems.size() <= 0) {
                        fragment.noDataLayout.setVisibility(View.VISIBLE);
                        fragment.noNetLayout.setVisibility(View.GONE);
                        fragment.circleList.setVisibility(View.GONE);
                        fragment.loadingLayout.setVisibility(View.GONE);
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
                // Runs on both OK branches, so the next onLoadMore continues from the server's
                // cursor. A missing next field throws into the catch.
                fragment.nextPageToken = dataObj.getString("next");
            } else {
                int errCode = resObj.getInt("errcode");
                String errMsg = resObj.getString("errmsg");
                AppUtils.showErrorByCode(fragment.context, errCode, errMsg);
                // Keeps any rows already shown, and switches to the no-network panel only when the
                // list is empty.
                if (fragment.circleItems.size() <= 0) {
                    fragment.showNoNet();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Shows the no-network panel when no rows could be kept. Otherwise it reveals the
            // list, which may still be hidden behind the loading panel.
            fragment.adapter.notifyDataSetChanged();
            if (fragment.circleItems.size() <= 0) {
                fragment.showNoNet();
            } else {
                fragment.noDataLayout.setVisibility(View.GONE);
                fragment.noNetLayout.setVisibility(View.GONE);
                fragment.circleList.setVisibility(View.VISIBLE);
                fragment.loadingLayout.setVisibility(View.GONE);
            }
        }
        // Runs after every branch, including the catch.
        fragment.stopRefreshAndUpdateTime();
    }
}
