/*
 * Turns a message center reply into list entries and view state. An OK result fills or extends
 * activity.messages, switches between the no-data layout and the list, and saves the next cursor.
 * Any other result shows the server's error, plus the no-network view if nothing is loaded. Every
 * path ends in onLoadComplete, so the activity's loading state is released whether parsing
 * succeeds or not.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.model.Message2;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class MessageCenterResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final MessageCenterActivity activity;

    MessageCenterResponseListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Only a result equal to AppConstants.OK_STATUS is parsed; errcode and errmsg are read
            // only on the other branch.
            if (response.getString("result").equals(
                    AppConstants.OK_STATUS)) {
                JSONObject data = response.getJSONObject("data");
                JSONArray messageListObject = data.getJSONArray("msglist");
                // This early check fires only when both the list and the page are empty; the
                // second check below also covers pages whose entries are all filtered out.
                if (activity.messages.size() <= 0
                        && messageListObject.length() == 0) {
                    /** 暂无数据 */
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                    activity.noNetLayout.setVisibility(View.GONE);
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.messageList.setVisibility(View.GONE);
                } else {
                    activity.noDataLayout.setVisibility(View.GONE);
                    activity.noNetLayout.setVisibility(View.GONE);
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.messageList.setVisibility(View.VISIBLE);
                    // A fresh load replaces the list while a load-more appends: 3 loaded plus 2
                    // accepted gives 5 on load-more but 2 on refresh.
                    if (!activity.loadingMore) {
                        activity.messages.clear();
                    }
                    for (int i = 0; i < messageListObject.length(); i++) {
                        JSONObject messageObject = messageListObject.getJSONObject(i);
                        // Entries whose outer type is not msg are skipped, as are msg entries
                        // whose inner type is not bbsreply unless unknown is true.
                        if (messageObject.getString("type").equals("msg")) {
                            Message2 messageItem = new Message2();
                            JSONObject itemContent = messageObject.getJSONObject("data");
                            messageItem.setType(itemContent.getString("type"));
                            messageItem.setUnknown(itemContent.getBoolean("unknown"));
                            if (messageItem.getType().equals("bbsreply") || messageItem.isUnknown()) {
                                messageItem.setMsgId(itemContent.getString("msgid"));
                                messageItem.setRead(itemContent.getBoolean("read"));
                                messageItem.setTitle(itemContent.getString("title"));
                                messageItem.setSubtitle(itemContent.getString("subtitle"));
                                messageItem.setSummary(itemContent.getString("summary"));
                                messageItem.setTimestamp(itemContent.getLong("timestamp"));
                                messageItem.setDisplayTime(itemContent.getString("displaytime"));
                                // thumbnail and cmd are optional. The other fields are required,
                                // and a missing one throws into the catch below, which still
                                // calls onLoadComplete().
                                if (itemContent.has("thumbnail")) {
                                    messageItem.setThumbnail(itemContent.getString("thumbnail"));
                                }
                                // When cmd is present, action, target and extra with articleid and
                                // replyid are all required; when it is absent hasCmd is false and
                                // those fields stay unset.
                                if (itemContent.has("cmd")) {
                                    messageItem.setHasCmd(true);
                                    JSONObject cmdJsonObject = itemContent.getJSONObject("cmd");
                                    messageItem.setAction(cmdJsonObject.getString("action"));
                                    JSONObject extraJsonObject = cmdJsonObject.getJSONObject("extra");
                                    messageItem.setArticleId(extraJsonObject.getString("articleid"));
                                    messageItem.setReplyId(extraJsonObject.getString("replyid"));
                                    messageItem.setTarget(cmdJsonObject.getString("target"));
                                } else {
                                    messageItem.setHasCmd(false);
                                }
                                activity.messages.add(messageItem);
                            }
                        }
                    }
                }
                // Checked again after parsing: a refresh that clears 4 old messages and accepts
                // none of 2 new entries leaves size 0, so the no-data view replaces an empty list.
                if (activity.messages.size() <= 0) {
                    /** 暂无数据 */
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                    activity.noNetLayout.setVisibility(View.GONE);
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.messageList.setVisibility(View.GONE);
                } else {
                    activity.messageAdapter.notifyDataSetChanged();
                }

                // The cursor is stored only after an OK reply parses fully, so a failed request
                // keeps the earlier cursor for the next load.
                activity.nextCursor = data.getString("next");
            } else {
                int errorCode = response.getInt("errcode");
                String errorMessage = response.getString("errmsg");
                AppUtils.showErrorByCode(activity.context, errorCode, errorMessage);
                // With messages already shown, an error only reports the message and keeps them;
                // the no-network view appears only for an empty list.
                if (activity.messages.size() <= 0) {
                    activity.showNoNet();
                }
            }
            // Runs for both OK and error results. The catch below calls it when an exception is thrown above.
            activity.onLoadComplete();
        } catch (Exception e) {
            // Clears or additions made before the failure are already applied to messages, so the
            // adapter is notified to match them.
            e.printStackTrace();
            activity.messageAdapter.notifyDataSetChanged();
            activity.onLoadComplete();
        }
    }
}
