/*
 * Success callback for the circle post list request, which fills the fragment's shared posts list.
 * On an OK result it picks the visible layout, clears the list for a first page or appends to it
 * for a later one, and builds one CirclePost per item. It then refreshes the adapter once, saves
 * the next-page token and stops the refresh. On any other result it shows the server error, falls
 * back to the no-network view only when no posts are held, and stops the refresh. A JSON error
 * outside the per-post loop is printed and skips the remaining steps, including
 * stopRefreshAndUpdateTime.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.model.CirclePost;

class PostListSuccessListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final CirclePostsListFragment fragment;

    PostListSuccessListener(CirclePostsListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String res = response.getString("result");
            if (res.equals(AppConstants.OK_STATUS)) {
                JSONObject data = response.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                // The empty view shows when this page is empty, unless posts are already held
                // while loading more. A later page with no items keeps the list visible.
                if (list.length() != 0 || (this.fragment.loadMore && this.fragment.posts.size() > 0)) {
                    this.fragment.noDataLayout.setVisibility(View.GONE);
                    this.fragment.noNetLayout.setVisibility(View.GONE);
                    this.fragment.postsList.setVisibility(View.VISIBLE);
                    this.fragment.loadingLayout.setVisibility(View.GONE);
                    // when loading more pages, keep the posts already shown
                    if (!this.fragment.loadMore) {
                        this.fragment.posts.clear();
                    }
                    // A post with a missing or mistyped field is skipped, so the rest of the page
                    // is still shown.
                    for (int i = 0; i < list.length(); i++) {
                        try {
                            JSONObject jsonPost = list.getJSONObject(i);
                            CirclePost post = new CirclePost();
                            post.setId(jsonPost.getString("id"));
                            post.setTitle(jsonPost.getString("title"));
                            post.setEssence(jsonPost.getBoolean("is_essence"));
                            post.setHasImg(jsonPost.getBoolean("has_img"));
                            post.setTime(jsonPost.getString("time"));
                            post.setAuthor(jsonPost.getString("author"));
                            post.setReplyNum(jsonPost.getInt("reply_num"));
                            post.setContent(jsonPost.getString("content"));
                            post.setCircleId(jsonPost.getString("circleid"));
                            post.setCircle(jsonPost.getString("circle"));
                            this.fragment.posts.add(post);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is notified once, after the whole page is added, rather than
                    // once per post.
                    this.fragment.adapter.notifyDataSetChanged();
                } else {
                    // Reached only when the page is empty and either this is not a load-more call
                    // or no posts are held. The list is hidden, not cleared: with loadMore false,
                    // 20 held posts and an empty page, the empty view shows while those 20 posts
                    // stay in the list.
                    this.fragment.noDataLayout.setVisibility(View.VISIBLE);
                    this.fragment.noNetLayout.setVisibility(View.GONE);
                    this.fragment.postsList.setVisibility(View.GONE);
                    this.fragment.loadingLayout.setVisibility(View.GONE);
                }
                // The token is saved on both branches, so an empty page still advances the cursor.
                // A missing "next" throws and skips stopping the refresh.
                this.fragment.nextToken = data.getString("next");
                this.fragment.stopRefreshAndUpdateTime();
                // Returning here means the error handling below runs only for a non-OK result.
                return;
            }
            // If either field is absent, the exception also skips the error message and the
            // refresh stop.
            int errCode = response.getInt("errcode");
            String errMsg = response.getString("errmsg");
            AppUtils.showErrorByCode(this.fragment.context, errCode, errMsg);
            // Posts already shown stay visible. Only an empty list switches to the no-network
            // view.
            if (this.fragment.posts.size() <= 0) {
                this.fragment.showNoNet();
            }
            this.fragment.stopRefreshAndUpdateTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
