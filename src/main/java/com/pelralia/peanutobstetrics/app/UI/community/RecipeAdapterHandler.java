/*
 * Refreshes the owner's recipe list on message code 0 by telling recipeAdapter its data changed;
 * other codes have no effect.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Handler;
import android.os.Message;

//菜谱内容填充完毕
class RecipeAdapterHandler extends Handler {

    final SuggestionFragmentFactory owner;

    RecipeAdapterHandler(SuggestionFragmentFactory suggestionFragmentFactory) {
        owner = suggestionFragmentFactory;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.recipeAdapter.notifyDataSetChanged();
                break;
        }
    }
}
