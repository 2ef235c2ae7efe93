/*
 * Applies the parse result to the fragment on the handler's looper. Message 0 advances the page
 * counter, stops the refresh indicators and sets a new adapter over categoryList. Message 15
 * carries a server error: it marks loadFailed, runs onLoadError and then shows the server's
 * message, or a dedicated end-of-list string for errcode 15 during a load-more. Any other code,
 * such as -1 from a parse or save failure, ends the refresh and runs onLoadError.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.adapter.LessonCategoryAdapter;

class UiHandler extends Handler {
    private final LessonCategoryFragment fragment;

    UiHandler(LessonCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        LessonCategoryFragment f = fragment;
        // The loading overlay is hidden for every outcome.
        f.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 0:
                // A load-more moves to the next page, while a fresh load sets page to 1; for
                // example, after a fresh load a load-more asks for page 1 and then page becomes 2.
                if (f.refreshing) {
                    f.page++;
                    f.firstLoad = false;
                } else {
                    f.firstLoad = false;
                    f.page = 1;
                }
                // Both branches above clear firstLoad, so stopRefresh runs on every success.
                if (!f.firstLoad)
                    f.stopRefresh();
                // A new adapter is set each time, so appended and replaced lists are both redrawn
                // from the current categoryList.
                f.adapter = new LessonCategoryAdapter(f.context, f.categoryList);
                f.listView.setAdapter(f.adapter);
                f.loadingMore = false;
                break;
            case 15:
                Bundle data = msg.getData();
                int errcode = data.getInt("errcode");
                String errmsg = data.getString("errmsg");
                // Set before onLoadError runs, so that method skips its generic toast and only the
                // server's own message appears.
                f.loadFailed = true;
                f.stopRefresh();
                f.onLoadError();
                // errcode 15 shows the end-of-list string only during a load-more and shows
                // nothing otherwise; every other code is passed to AppUtils.showErrorByCode with
                // the server's message.
                if (errcode == 15) {
                    if (f.loadingMore) {
                        fragment.showToast(f.getString(R.string.error_30007));
                        f.loadingMore = false;
                    }
                } else {
                    AppUtils.showErrorByCode(f.context, errcode,
                            errmsg);
                }
                // Cleared on every error path, so the next load-more starts from a clean state.
                f.loadingMore = false;
                break;
            default:
                f.stopRefresh();
                f.onLoadError();
                f.loadingMore = false;
                break;
        }

    }
}
