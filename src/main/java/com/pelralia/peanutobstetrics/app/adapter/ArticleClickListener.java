/*
 * Click handler for a saved-article row. It holds the article's page URL, picture name, due date,
 * title and description, captured when the row was bound, and on click opens
 * TodaySuggestionActivity with them as intent extras.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.TodaySuggestionActivity;

class ArticleClickListener implements View.OnClickListener {

    FavouriteAdapter adapter;
    String pageUrl;
    String picName;
    String dueDate;
    String title;
    String desc;

    public ArticleClickListener(FavouriteAdapter adapter, String pageUrl, String picName, String dueDate, String title, String desc) {
        this.adapter = adapter;
        this.pageUrl = pageUrl;
        this.picName = picName;
        this.dueDate = dueDate;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public void onClick(View v) {
        // The owning adapter's context both builds the intent and starts the activity; the extra
        // keys below are what the opened screen receives.
        Intent intent = new Intent(adapter.context, TodaySuggestionActivity.class);
        intent.putExtra("period_article_page_url", pageUrl);
        intent.putExtra("period_article_pic_name", picName);
        intent.putExtra("period_article_due_date", dueDate);
        intent.putExtra("period_article_title", title);
        intent.putExtra("period_article_desc", desc);
        adapter.context.startActivity(intent);
    }
}
