/*
 * Handles the response to the lesson category request. On an OK result it rebuilds the activity's
 * category lists from the response, then saves them and builds the tabs. On an error result, or
 * when parsing fails, it shows the no-network view.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class LessonClassificationDataCallback implements RequestCallbacks.ResponseListener<JSONObject> {
    final LessonClassificationActivity activity;

    LessonClassificationDataCallback(LessonClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // Only a "result" equal to AppConstants.OK_STATUS counts as success; any other value
            // takes the branch that reads errcode and errmsg.
            if (jsonObject.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject dataInfo = jsonObject.getJSONObject("data");
                activity.defaultCategoryIndex = dataInfo.getInt("default_tag");
                JSONArray tagList = dataInfo.getJSONArray("tag_list");
                activity.categoryCount = tagList.length();
                // Fresh lists replace the old ones, so a reload never appends to earlier
                // categories. Titles and ids share indices: a tag_list of 3 items yields 3 titles
                // and 3 ids, and index 1 of each belongs to the same tag.
                activity.categoryTitles = new ArrayList<String>();
                activity.categoryIds = new ArrayList<String>();
                for (int i = 0; i < activity.categoryCount; i++) {
                    JSONObject item = tagList.getJSONObject(i);
                    activity.categoryTitles.add(item.getString("title"));
                    activity.categoryIds.add(item.getString("id"));
                }
                // Saving and tab setup run only after both lists are fully filled.
                activity.saveCategories();
                activity.setupTabs();
            } else {
                int errorCode = jsonObject.getInt("errcode");
                String errorMessage = jsonObject.getString("errmsg");
                AppUtils.showErrorByCode(activity.context, errorCode, errorMessage);
                activity.showNoNetView();
            }
        } catch (Exception e) {
            // A missing key or wrong type anywhere, including errcode in the error branch, lands
            // here. This path also adds a no-network toast.
            e.printStackTrace();
            activity.showNoNetView();
            Toast.makeText(activity.context, activity.getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        }
    }
}
