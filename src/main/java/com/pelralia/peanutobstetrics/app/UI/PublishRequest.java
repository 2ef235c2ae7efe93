/*
 * Volley JSON object request used to publish a post. It overrides the request headers to ask for a
 * JSON reply and to declare a UTF-8 JSON body.
 */
package com.pelralia.peanutobstetrics.app.UI;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class PublishRequest extends JsonObjectRequest {
    final WritePostActivity activity;
    
    PublishRequest(WritePostActivity activity, int method, String url, JSONObject jsonRequest, RequestCallbacks.ResponseListener listener, RequestCallbacks.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is returned in place of the base class's headers, so these two entries are the
        // only ones supplied here.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }
}
