/*
 * Fetches the day's data with a plain HTTP GET and hands the result to the owner's
 * todayDataHandler. A 200 response sends code 0 with the body as a string, while a non-200 status
 * or any exception sends -1. The URL comes from owner.buildTodayUrl, and the string travels in the
 * message bundle under todayDataJsonString, the key TodayDataHandler reads.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Bundle;
import android.os.Message;

import com.umeng.a.g;
import com.pelralia.peanutobstetrics.app.Util.StreamUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//获取温馨提示信息
class FetchTodayRunnable implements Runnable {

    final SuggestionFragmentFactory owner;

    FetchTodayRunnable(SuggestionFragmentFactory suggestionFragmentFactory) {
        owner = suggestionFragmentFactory;
    }

    @Override
    public void run() {
        try {
            g.b(owner.getActivity(), "RefreshToday");

            String requestUrl = owner.buildTodayUrl();
            URL url = new URL(requestUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // Only the connect step is limited to 5000 ms; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {

                //发送错误信息到UI
                owner.todayDataHandler.sendEmptyMessage(-1);
            } else {

                //网络流转换为字符流
                InputStream is = conn.getInputStream();
                byte[] bt = StreamUtil.readStream(is);

                //输入的json字符串
                String jsonStr = new String(bt);

                //将json字符串信息发送到UI
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("todayDataJsonString", jsonStr);
                msg.setData(bundle);
                msg.what = 0;
                owner.todayDataHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //发送错误信息到UI
            owner.todayDataHandler.sendEmptyMessage(-1);
        }
    }
}
