/*
 * Opens the first suggestion when clicked by passing the destination and title of suggestionItems
 * entry 0 to owner.openItem; that entry must exist and both values must be strings.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

import java.util.HashMap;

//第一个温馨提示的点击跳转
class FirstItemClickListener implements View.OnClickListener {

    final SuggestionFragmentFactory owner;

    FirstItemClickListener(SuggestionFragmentFactory suggestionFragmentFactory) {
        owner = suggestionFragmentFactory;
    }

    @Override
    public void onClick(View v) {
        owner.openItem((String) ((HashMap) owner.suggestionItems.get(0)).get("destination"), (String) ((HashMap) owner.suggestionItems.get(0)).get("title"));
    }
}
