/*
 * Requests one page of lesson data from the server on a worker thread and passes the raw reply
 * back to the fragment's fetchHandler. A 200 response sends message 0, with the whole body as a
 * string under "lessonDataJsonString". Any other status code, or any exception while connecting or
 * reading, sends -1, so the handler always gets exactly one message per run.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.Util.StreamUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FetchLessonRunnable implements Runnable {
    private final LessonCategoryFragment fragment;
    /**
     * Page number to request; 0 for a fresh load, and the fragment's page counter for a load-more.
     */
    final int page;

    FetchLessonRunnable(LessonCategoryFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // If buildPageUrl failed it returns an empty string, and new URL then throws, which
            // ends in the -1 path below.
            String urlAddress = fragment.buildPageUrl(page);

            URL url = new URL(urlAddress);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Limits only the connect phase to five seconds; reading the body has no timeout set
            // here.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != 200) {
                fragment.fetchHandler.sendEmptyMessage(-1);
            } else {
                InputStream inStream = conn.getInputStream();
                byte[] b;
                // The finally block closes the stream even when reading fails; the exception still
                // reaches the outer catch and sends -1.
                try {
                    b = StreamUtil.readStream(inStream);
                } finally {
                    inStream.close();
                }

                // Decodes with the platform default charset.
                String lessonDataJsonString = new String(b);

                Message msg = new Message();
                Bundle bundl = new Bundle();
                bundl.putString("lessonDataJsonString", lessonDataJsonString);
                msg.setData(bundl);
                msg.what = 0;

                fragment.fetchHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.fetchHandler.sendEmptyMessage(-1);
        }

    }
}
