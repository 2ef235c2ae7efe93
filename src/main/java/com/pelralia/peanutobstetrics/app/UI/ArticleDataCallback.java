/*
 * Fills the activity's post from an article response and either starts the reply list or reveals
 * the page. On OK_STATUS it copies every article field and the image URL pairs into activity.post.
 * On the first load it binds a new PostReplyAdapter and requests replies; on later loads it only
 * calls showContent. A non-OK result is routed by errcode, and any exception ends in the
 * no-network view.
 */
package com.pelralia.peanutobstetrics.app.UI;

import java.util.ArrayList;

import android.view.View;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.adapter.PostReplyAdapter;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state of its own: every response writes into the same activity.post, activity fields
 * and activity views.
 */
class ArticleDataCallback implements RequestCallbacks.ResponseListener<JSONObject> {
    final PostDetailActivity activity;

    ArticleDataCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject object) {
        try {
            // A missing "result" key, or any later missing key, throws a JSONException that the
            // catch at the end turns into showNoNet.
            if (object.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject articleDataObject = object.getJSONObject("data")
                        .getJSONObject("article");
                // Each getter throws when its key is absent, so a half-valid article leaves
                // activity.post partly updated with the setters that ran before the failing key.
                activity.post.setId(articleDataObject
                        .getString("id"));
                activity.post.setTitle(articleDataObject
                        .getString("title"));
                activity.post.setEssence(articleDataObject
                        .getBoolean("is_essence"));
                activity.post.setTime(articleDataObject
                        .getString("time"));
                activity.post.setAuthor(articleDataObject
                        .getString("author"));
                activity.post.setAuthorHead(articleDataObject
                        .getString("author_head"));
                activity.post.setReplyNum(articleDataObject
                        .getInt("reply_num"));
                activity.post.setContent(articleDataObject
                        .getString("content"));
                activity.post.setCircleId(articleDataObject
                        .getString("circleid"));
                activity.post.setCollected(articleDataObject
                        .getBoolean("collected"));
                activity.post.setCircle(articleDataObject
                        .getString("circle"));
                // Each imglist entry must itself be an array whose index 0 is the full image and
                // index 1 the thumbnail. The two lists therefore grow together and share
                // positions; for example [["a","a_s"],["b","b_s"]] yields ["a","b"] and
                // ["a_s","b_s"].
                JSONArray imageArray = articleDataObject
                        .getJSONArray("imglist");
                ArrayList<String> imageUrlList = new ArrayList<String>();
                ArrayList<String> imageUrlThumbnailList = new ArrayList<String>();
                for (int j = 0; j < imageArray.length(); j++) {
                    JSONArray imageUrlArray = imageArray.getJSONArray(j);
                    imageUrlList.add(imageUrlArray
                            .getString(0));
                    imageUrlThumbnailList.add(imageUrlArray
                            .getString(1));
                }
                activity.post.setImageUrlList(imageUrlList);
                activity.post.setImageUrlThumbnailList(imageUrlThumbnailList);
                // Resetting nextCursor to empty before loadMoreReplies lets ReplyListCallback
                // recognise the first reply page, by empty cursor plus firstLoad, and clear
                // firstLoad there.
                if (activity.firstLoad) {
                    activity.nextCursor = "";
                    // The adapter is created over activity.items, so replies that
                    // ReplyListCallback appends to that list show up after notifyDataSetChanged.
                    activity.postData = new PostReplyAdapter(
                            activity.context, activity.items, activity.postId,
                            activity.post.getCircleId());
                    activity.replyListView.setAdapter(activity.postData);
                    activity.loadMoreReplies();
                } else {
                    activity.showContent();
                }
            } else {
                int errorCode = object.getInt("errcode");
                String errorMessage = object
                        .getString("errmsg");
                // Errcode 30024 shows no toast: it hides the loading, no-net, reply and scroll
                // views and leaves only deletedLayout visible.
                if (errorCode == 30024) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.noNetLayout.setVisibility(View.GONE);
                    activity.replyLandlordView.setVisibility(View.GONE);
                    activity.refreshScrollView.setVisibility(View.GONE);
                    activity.deletedLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any other errcode is shown through AppUtils.showErrorByCode, and the
                    // no-network view is then shown.
                    AppUtils.showErrorByCode(activity.context, errorCode, errorMessage);
                    activity.showNoNet();
                }
            }
        } catch (Exception e) {
            // Covers JSON parse failures and anything the activity calls throws, for example
            // loadMoreReplies.
            e.printStackTrace();
            activity.showNoNet();
        }
    }
}
