/*
 * Runnable that performs one HTTP GET on url. It hands the whole response body, decoded as UTF-8,
 * to the VideoLoader's parseResponse on whatever thread runs it.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class FetchTask implements Runnable {

    final VideoLoader loader;
    final String url;

    FetchTask(VideoLoader videoLoader, String url) {
        loader = videoLoader;
        this.url = url;
    }

    @Override
    public void run() {

        try {
            HttpClient httpClient = new DefaultHttpClient();
            // Connection attempts give up after 5000 ms.
            httpClient.getParams().setParameter("http.connection.timeout", 5000);

            HttpGet getRequest = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(getRequest);
            HttpEntity httpEntity = httpResponse.getEntity();

            String result = EntityUtils.toString(httpEntity, "utf-8");

            loader.parseResponse(result);
        } catch (Exception e) {
            // Any failure, including network and parsing errors, is only logged, and parseResponse
            // is not called after a failed request.
            Log.e("CCVideoViewDemo", "" + e.getMessage());
        }
    }

}
