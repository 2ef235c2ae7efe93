package com.pelralia.peanutobstetrics.app.exodemo;

import org.json.JSONObject;

import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class VoteResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final PlayerActivity activity;

    VoteResponseListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The vote is already shown on screen, so the reply is accepted and not read.
     */
    @Override
    public void onResponse(JSONObject result) {
    }
}
