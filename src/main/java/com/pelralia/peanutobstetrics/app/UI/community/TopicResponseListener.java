/*
 * Parses one page of the user's topics into CirclePost objects in MyTopicFragment's shared topics
 * list. The fragment's loadMore flag decides whether the page replaces the list or is appended to
 * it. The listener saves the returned "next" cursor for the following page and chooses between the
 * no-data, list and no-network layouts. It calls onLoadComplete after every response, parsed or
 * not.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import org.json.JSONArray;
import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.model.CirclePost;

class TopicResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final MyTopicFragment fragment;

    TopicResponseListener(MyTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String result = response.getString("result");
            if (result.equals(AppConstants.OK_STATUS)) {
                JSONObject data = response.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                // The no-data layout is shown here only when both the page and the current list
                // are empty; an empty load-more page with topics shown goes to the else branch and
                // leaves them in place.
                if (list.length() == 0 && fragment.topics.size() <= 0) {

                    fragment.noDataLayout.setVisibility(android.view.View.VISIBLE);
                    fragment.noNetLayout.setVisibility(android.view.View.GONE);
                    fragment.topicList.setVisibility(android.view.View.GONE);
                    fragment.loadingLayout.setVisibility(android.view.View.GONE);
                } else {
                    fragment.noDataLayout.setVisibility(android.view.View.GONE);
                    fragment.noNetLayout.setVisibility(android.view.View.GONE);
                    fragment.topicList.setVisibility(android.view.View.VISIBLE);
                    fragment.loadingLayout.setVisibility(android.view.View.GONE);

                    // Example: with 10 topics and loadMore true, a page of 5 gives 15; with
                    // loadMore false the same page replaces them and gives 5.
                    if (!fragment.loadMore) {
                        fragment.topics.clear();
                    }

                    for (int i = 0; i < list.length(); i++) {
                        JSONObject temp = list.getJSONObject(i);
                        CirclePost temPost = new CirclePost();
                        temPost.setId(temp.getString("id"));
                        temPost.setTitle(temp.getString("title"));
                        temPost.setEssence(temp.getBoolean("is_essence"));
                        temPost.setHasImg(temp.getBoolean("has_img"));
                        temPost.setTime(temp.getString("time"));
                        temPost.setAuthor(temp.getString("author"));
                        temPost.setReplyNum(temp.getInt("reply_num"));
                        temPost.setContent(temp.getString("content"));
                        temPost.setCircleId(temp.getString("circleid"));
                        temPost.setCircle(temp.getString("circle"));
                        fragment.topics.add(temPost);
                    }

                    // The else branch is reached when a refresh returns no items while topics were
                    // shown: the list was cleared above, so the no-data layout takes over.
                    if (fragment.topics.size() > 0) {
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        fragment.noDataLayout.setVisibility(android.view.View.VISIBLE);
                        fragment.noNetLayout.setVisibility(android.view.View.GONE);
                        fragment.topicList.setVisibility(android.view.View.GONE);
                        fragment.loadingLayout.setVisibility(android.view.View.GONE);
                    }
                }
                // The cursor is saved only for an OK result and only after every item is read, so
                // a failed or malformed page keeps the old cursor and the next load-more asks for
                // the same page.
                fragment.nextCursor = data.getString("next");
            } else {
                int err = response.getInt("errcode");
                String msg = response.getString("errmsg");
                AppUtils.showErrorByCode(fragment.context, err, msg);
                if (fragment.topics.size() <= 0) {
                    fragment.showNoNet();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A parse error can leave topics partly refilled, so the adapter is notified to match
            // what the list now holds.
            fragment.adapter.notifyDataSetChanged();
        }
        // Placed outside the try so it runs on every path, including parse failures.
        fragment.onLoadComplete();
    }
}
