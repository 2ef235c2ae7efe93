/*
 * Appends one page of replies to activity.items and refreshes the adapter. It then saves the
 * server's "next" value as the cursor for the following page. An empty nextCursor marks the first
 * page, and the no-network view is shown only when that page fails. It always ends by calling f on
 * refreshScrollView, on success, error or exception.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.model.ReplyItem;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONArray;
import org.json.JSONObject;

class ReplyListCallback implements RequestCallbacks.ResponseListener<JSONObject> {
    final PostDetailActivity activity;

    ReplyListCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject object) {
        try {
            if (object.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject dataObject = object.getJSONObject("data");
                JSONArray articleArray = dataObject
                        .getJSONArray("replys");
                // Replies are appended in server order; the loop never clears items, so the caller
                // must reset the list before refetching from the start.
                for (int i = 0; i < articleArray.length(); i++) {
                    JSONObject replyObject = articleArray.getJSONObject(i);
                    ReplyItem replyItem = new ReplyItem();
                    replyItem.setId(replyObject
                            .getString("id"));
                    replyItem.setTime(replyObject
                            .getString("time"));
                    replyItem.setAuthor(replyObject
                            .getString("author"));
                    replyItem.setAuthorHead(replyObject
                            .getString("author_head"));
                    replyItem.setContent(replyObject
                            .getString("content"));
                    // When replyinfo is absent, the reply gets the reply-landlord string instead.
                    if (replyObject.has("replyinfo")) {
                        replyItem.setReplyInfo(replyObject
                                .getString("replyinfo"));
                    } else {
                        replyItem.setReplyInfo(activity
                                .getString(R.string.post_detail_reply_landlord));
                    }
                    replyItem.setSensitive(replyObject
                            .getBoolean("sensitive"));
                    // The floor comes from the list size before adding, so floors run 1, 2, 3
                    // across pages; for example, a second page after 20 replies starts at floor
                    // 21.
                    replyItem.setFloor(activity.items.size() + 1);
                    activity.items.add(replyItem);
                }
                // Only the first page, with an empty cursor and firstLoad still set, clears
                // firstLoad and reveals the page; later pages just extend the list.
                if (activity.nextCursor.equals("") && activity.firstLoad) {
                    activity.firstLoad = false;
                    activity.showContent();
                }
                // notifyDataSetChanged runs before nextCursor is updated, and both happen only
                // after every reply parsed. A page that fails midway keeps its earlier replies in
                // items but does not move the cursor.
                activity.postData.notifyDataSetChanged();
                activity.nextCursor = dataObject
                        .getString("next");
            } else {
                int errorCode = object.getInt("errcode");
                String errorMessage = object
                        .getString("errmsg");
                AppUtils.showErrorByCode(activity.context, errorCode, errorMessage);
                // An error on a later page keeps the loaded content visible and shows only the
                // error message.
                if (activity.nextCursor.equals("")) {
                    activity.showNoNet();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.nextCursor.equals("")) {
                activity.showNoNet();
            }
        }
        // This runs after both branches and after the catch, so it is reached even when parsing
        // fails.
        activity.refreshScrollView.f();
    }
}
