/*
 * Opens the second suggestion when clicked by passing the destination and title of suggestionItems
 * entry 1 to owner.openItem; that entry must exist and both values must be strings.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

import java.util.HashMap;

//第二个温馨提示的点击跳转
class SecondItemClickListener implements View.OnClickListener {

    final SuggestionFragmentFactory owner;

    SecondItemClickListener(SuggestionFragmentFactory suggestionFragmentFactory) {
        owner = suggestionFragmentFactory;
    }

    @Override
    public void onClick(View v) {
        owner.openItem((String) ((HashMap) owner.suggestionItems.get(1)).get("destination"), (String) ((HashMap) owner.suggestionItems.get(1)).get("title"));
    }
}
