/*
 * JSON request that differs from JsonObjectRequest only in its header map. That map asks for a
 * JSON reply and labels the body as UTF-8 JSON. The constructor passes every other argument
 * straight to the superclass.
 */
package com.pelralia.peanutobstetrics.app.UI;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ErrorListener;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ResponseListener;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class RegisterSecretRequest extends JsonObjectRequest {
    final RegisterSecretActivity activity;
    
    RegisterSecretRequest(RegisterSecretActivity activity, int method,
            String url, JSONObject jsonRequest,
            ResponseListener<JSONObject> listener,
            ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map is built on each call, so no header state is shared between requests.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }
}
