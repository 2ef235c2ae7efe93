/*
 * Opens TodaySuggestionActivity for a tapped article. It passes the page URL, picture name, title,
 * description and the due date as formatted by the adapter.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.umeng.a.g;
import com.pelralia.peanutobstetrics.app.UI.TodaySuggestionActivity;

import java.util.HashMap;

class TodaySuggestionClickListener implements View.OnClickListener {
    final TodaySuggestionAdapter adapter;
    /**
     * The whole row map is kept so that the page URL can be read from it when the row is clicked.
     */
    final HashMap item;
    final String picName;
    final int dueDate;
    final String title;
    final String desc;

    TodaySuggestionClickListener(TodaySuggestionAdapter adapter, HashMap item, String picName,
                                 int dueDate, String title, String desc) {
        this.adapter = adapter;
        this.item = item;
        this.picName = picName;
        this.dueDate = dueDate;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public void onClick(View v) {
        g.b(adapter.context, "ClickArticle");
        Intent openArticle = new Intent(adapter.context, TodaySuggestionActivity.class);
        // The page URL is cast from the map at click time. A missing key gives a null extra, and a
        // non-String value throws.
        openArticle.putExtra("period_article_page_url", (String) item.get("period_article_page_url"));
        openArticle.putExtra("period_article_pic_name", picName);
        openArticle.putExtra("period_article_due_date", adapter.formatWeekAndDay(dueDate));
        openArticle.putExtra("period_article_title", title);
        openArticle.putExtra("period_article_desc", desc);
        adapter.context.startActivity(openArticle);
    }
}
