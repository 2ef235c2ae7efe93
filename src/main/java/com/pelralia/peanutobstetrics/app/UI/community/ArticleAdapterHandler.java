/*
 * Refreshes the owner's article list on message code 0 by telling articleAdapter its data changed;
 * any other code is ignored, so this handler only repaints and never reloads.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Handler;
import android.os.Message;

//文章内容填充完毕
class ArticleAdapterHandler extends Handler {

    final SuggestionFragmentFactory owner;

    ArticleAdapterHandler(SuggestionFragmentFactory suggestionFragmentFactory) {
        owner = suggestionFragmentFactory;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.articleAdapter.notifyDataSetChanged();
                break;
        }
    }
}
