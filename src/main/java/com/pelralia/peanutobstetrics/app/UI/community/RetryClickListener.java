/*
 * Any click on the view it is attached to asks the owner to reload all its data through
 * reloadData.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

//网络错误的重新刷新
class RetryClickListener implements View.OnClickListener {

    final SuggestionFragmentFactory owner;

    RetryClickListener(SuggestionFragmentFactory suggestionFragmentFactory) {
        owner = suggestionFragmentFactory;
    }

    @Override
    public void onClick(View v) {
        owner.reloadData();
    }
}
