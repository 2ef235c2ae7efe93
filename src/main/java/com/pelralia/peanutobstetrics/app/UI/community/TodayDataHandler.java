/*
 * Receives the outcome of the today-data fetch on this handler's thread. Code 0 passes the JSON
 * string from the message bundle to owner.handleTodayData, and every other code, including -1,
 * calls owner.showError.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

//处理今日数据的请求结果
class TodayDataHandler extends Handler {

    final SuggestionFragmentFactory owner;

    TodayDataHandler(SuggestionFragmentFactory suggestionFragmentFactory) {
        owner = suggestionFragmentFactory;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            //获取文章信息
            case 0:
                //获取json字符串
                Bundle bundle = msg.getData();

                //json字符串
                String jsonStr = bundle.getString("todayDataJsonString");
                // If the bundle lacks the key, null is passed on unchanged.
                owner.handleTodayData(jsonStr);
                break;
            default:
                owner.showError();
                break;
        }
    }
}
