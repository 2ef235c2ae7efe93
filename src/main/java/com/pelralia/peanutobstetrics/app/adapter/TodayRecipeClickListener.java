/*
 * Opens TodaySuggestionActivity for a tapped recipe. It passes the page URL, picture name, title,
 * description and a due date that the adapter formats into week and day text.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.umeng.a.g;
import com.pelralia.peanutobstetrics.app.UI.TodaySuggestionActivity;

class TodayRecipeClickListener implements View.OnClickListener {
    final TodayRecipeAdapter adapter;
    final String pageUrl;
    final String picName;
    final int dueDate;
    final String title;
    final String desc;

    TodayRecipeClickListener(TodayRecipeAdapter adapter, String pageUrl, String picName,
                             int dueDate, String title, String desc) {
        this.adapter = adapter;
        this.pageUrl = pageUrl;
        this.picName = picName;
        this.dueDate = dueDate;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public void onClick(View v) {
        g.b(adapter.context, "ClickMenu");
        Intent openArticle = new Intent(adapter.context, TodaySuggestionActivity.class);
        // These extra keys match the ones TodaySuggestionClickListener sends, so the same activity
        // reads both recipes and articles.
        openArticle.putExtra("period_article_page_url", pageUrl);
        openArticle.putExtra("period_article_pic_name", picName);
        // The due-date integer is converted to text here, at click time, so the activity receives
        // the formatted week and day string.
        openArticle.putExtra("period_article_due_date", adapter.formatWeekAndDay(dueDate));
        openArticle.putExtra("period_article_title", title);
        openArticle.putExtra("period_article_desc", desc);
        adapter.context.startActivity(openArticle);
    }
}
