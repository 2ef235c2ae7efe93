/*
 * Parses a page reply on a worker thread and reports the outcome to the fragment's dataHandler.
 * When "result" equals AppConstants.OK_STATUS, each entry of data.vd_set_list goes through
 * parseCategory, then message 0 is posted and thumbnail downloads start. Any other result posts
 * message 15 with the server's errcode and errmsg in the bundle. JSON that cannot be parsed,
 * including a missing errcode or errmsg, posts -1.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

class ParseLessonRunnable implements Runnable {
    private final LessonCategoryFragment fragment;
    final String json;
    /**
     * True for a fresh load and false for a load-more; it is passed on to decide whether the list
     * is saved after the thumbnails download.
     */
    final boolean append;

    ParseLessonRunnable(LessonCategoryFragment fragment, String json, boolean append) {
        this.fragment = fragment;
        this.json = json;
        this.append = append;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            if (result.equals(AppConstants.OK_STATUS)) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String vd_set_page_index = dataObject
                        .getString("vd_set_page_index");
                JSONArray vd_set_list = dataObject
                        .getJSONArray("vd_set_list");
                // parseCategory catches its own errors and posts -1, but the loop goes on, so
                // later categories are still parsed and 0 can follow that -1.
                for (int i = 0; i < vd_set_list.length(); i++) {
                    JSONObject lessonCategoryJsonObject = vd_set_list
                            .getJSONObject(i);
                    fragment.parseCategory(lessonCategoryJsonObject,
                            vd_set_page_index, i);
                }
                // The success message is posted before downloads begin, so the adapter is built
                // from the parsed list while the items still show the "null" placeholder.
                fragment.dataHandler.sendEmptyMessage(0);
                fragment.downloadThumbnails(append);
            } else {
                Bundle data = new Bundle();
                data.putInt("errcode",
                        jsonObject.getInt("errcode"));
                data.putString("errmsg",
                        jsonObject.getString("errmsg"));
                Message msg = new Message();
                msg.setData(data);
                // Message code 15 marks a server-side error; it is separate from the errcode value
                // carried in the bundle.
                msg.what = 15;
                fragment.dataHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.dataHandler.sendEmptyMessage(-1);
        }
    }

}
