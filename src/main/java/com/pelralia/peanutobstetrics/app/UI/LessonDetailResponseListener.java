/*
 * Receives a JSON response for the lesson screen and ignores it, since onResponse has an empty
 * body and changes no state.
 */
package com.pelralia.peanutobstetrics.app.UI;

import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class LessonDetailResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final LessonDetailCannotPlayVideoActivity activity;

    LessonDetailResponseListener(LessonDetailCannotPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject result) {
    }
}
