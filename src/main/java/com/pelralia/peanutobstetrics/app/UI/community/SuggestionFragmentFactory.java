/*
 * Builds and refreshes one day's page: newInstance stores the day in the arguments and onCreate
 * reads it back. onCreateView inflates the layout, wires the views with initViews, then starts a
 * fetch thread through loadData. handleTodayData parses the reply into the article, recipe and tip
 * lists, refreshes the tip views and both adapters, and starts one thread for article pictures and
 * one for recipe pictures. The lists belong to the fragment and are shared by reference with the
 * adapters, so they are cleared and refilled in place. initViews must run before loadData,
 * handleTodayData and showError, which use the layouts, tip views and adapters it sets up.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.ToolActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;
import com.pelralia.peanutobstetrics.app.adapter.TodayRecipeAdapter;
import com.pelralia.peanutobstetrics.app.adapter.TodaySuggestionAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the Today pager: the tips, articles and recipes of one day of the pregnancy
 * (position 0..279), loaded from period/tip_info. The fetch and the picture downloads run on
 * their own threads and report through todayDataHandler, articlePicHandler and recipePicHandler.
 */
public class SuggestionFragmentFactory extends Fragment {

    private static final String POSITION_KEY = "todayPosition";

    private View rootView;
    Context context;
    /**
     * Day of the pregnancy shown by this page; stays 0 if the fragment has no arguments.
     */
    private int position;

    /**
     * The id of the last reply whose result was OK; empty until one arrives.
     */
    String todayId = "";
    /**
     * Entry i of articleUrls is the picture address for entry i of articleItems, and recipeUrls
     * pairs with recipeItems the same way; each pair is cleared together and filled in the same
     * loop, which keeps the indexes aligned.
     */
    ArrayList<String> articleUrls = new ArrayList<String>();
    ArrayList<HashMap<String, Object>> articleItems = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> recipeUrls = new ArrayList<String>();
    ArrayList<HashMap<String, Object>> recipeItems = new ArrayList<HashMap<String, Object>>();
    // title and destination of each tip
    ArrayList<HashMap<String, Object>> suggestionItems = new ArrayList<HashMap<String, Object>>();

    /**
     * Both adapters are built over the list objects above, so those lists are never reassigned;
     * new data shows after notifyDataSetChanged.
     */
    TodaySuggestionAdapter articleAdapter;
    TodayRecipeAdapter recipeAdapter;

    private LinearLayout contentLayout, noNetLayout;
    private TextView[] tipTexts;

    Handler todayDataHandler = new TodayDataHandler(this);
    Handler articlePicHandler = new ArticleAdapterHandler(this);
    Handler recipePicHandler = new RecipeAdapterHandler(this);

    /**
     * Putting the day in the arguments Bundle, not a constructor, lets it survive when the system
     * recreates the fragment with the no-argument constructor and its saved arguments.
     */
    public static SuggestionFragmentFactory newInstance(int position) {
        SuggestionFragmentFactory fragment = new SuggestionFragmentFactory();
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            position = getArguments().getInt(POSITION_KEY);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_today_suggestion, container, false);
        // initViews comes first because loadData uses noNetLayout and contentLayout, which
        // initViews looks up.
        initViews();
        loadData();
        return rootView;
    }

    private void initViews() {
        // An exception while wiring the views is printed and skips the rest of this method.
        try {
            contentLayout = (LinearLayout) rootView.findViewById(R.id.todayContentBack);
            noNetLayout = (LinearLayout) rootView.findViewById(R.id.todayNoNetBack);
            ImageView noNetImage = (ImageView) rootView.findViewById(R.id.todayNoNetImage);
            AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
            noNetImage.setOnClickListener(new RetryClickListener(this));

            // Array order matches the tip indexes 0 to 3 used by showTips.
            tipTexts = new TextView[]{
                    (TextView) rootView.findViewById(R.id.todayTipFirst),
                    (TextView) rootView.findViewById(R.id.todayTipSecond),
                    (TextView) rootView.findViewById(R.id.todayTipThird),
                    (TextView) rootView.findViewById(R.id.todayTipFourth)};
            tipTexts[0].setOnClickListener(new FirstItemClickListener(this));
            tipTexts[1].setOnClickListener(new SecondItemClickListener(this));
            tipTexts[2].setOnClickListener(new ThirdItemClickListener(this));
            tipTexts[3].setOnClickListener(new FourthItemClickListener(this));

            NotScrollListview articleList = (NotScrollListview) rootView.findViewById(R.id.todayArticleList);
            articleAdapter = new TodaySuggestionAdapter(context, articleItems);
            articleList.setAdapter(articleAdapter);
            NotScrollListview recipeList = (NotScrollListview) rootView.findViewById(R.id.todayRecipeList);
            recipeAdapter = new TodayRecipeAdapter(context, recipeItems);
            recipeList.setAdapter(recipeAdapter);

            // On a fresh fragment suggestionItems is still empty, so this hides all four tips; a
            // recreated view shows the tips kept from the last reply.
            showTips();
            noNetLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // Clears an earlier error state before fetching; showError is what brings the no-network
        // layout back.
        noNetLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Each call starts a new thread for the request, so the caller is not blocked.
        new Thread(new FetchTodayRunnable(this)).start();
    }

    /**
     * Package-level entry for fetching the same day again; no list is cleared until a new reply is
     * parsed.
     */
    final void reloadData() {
        loadData();
    }

    /**
     * The day is the page position, 0 for the first day of the pregnancy.
     */
    final String buildTodayUrl() {
        // For page 12 this gives TIP_INFO_URL, then the common parameters, then "&day=12".
        return AppConstants.TIP_INFO_URL + CommonParam.commonParam() + "&day=" + position;
    }

    /**
     * Fills the tips and both lists from the reply, then downloads the pictures, which stay "null"
     * (the loading picture) until their downloader reports.
     */
    final void handleTodayData(String jsonStr) {
        try {
            // Non-JSON text or any missing key throws a JSONException, which the catch below turns
            // into the error layout.
            JSONObject json = new JSONObject(jsonStr);
            // Any result other than OK_STATUS shows the server's errcode and errmsg and then the
            // error layout.
            if (json.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject data = json.getJSONObject("data");
                todayId = data.getString("id");

                articleUrls.clear();
                articleItems.clear();
                JSONArray articles = data.getJSONArray("articles");
                for (int i = 0; i < articles.length(); i++) {
                    JSONObject article = articles.getJSONObject(i);
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("period_article_title", article.getString("title"));
                    item.put("period_article_desc", article.getString("desc"));
                    item.put("period_article_page_url", article.getString("page_url"));
                    item.put("period_article_due_date", position);
                    item.put("period_article_pic_name", "null");
                    articleItems.add(item);
                    articleUrls.add(article.getString("pic"));
                }

                recipeUrls.clear();
                recipeItems.clear();
                JSONArray recipes = data.getJSONArray("recipes");
                for (int i = 0; i < recipes.length(); i++) {
                    JSONObject recipe = recipes.getJSONObject(i);
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("recipe_title", recipe.getString("title"));
                    item.put("recipe_desc", recipe.getString("desc"));
                    item.put("recipe_url", recipe.getString("url"));
                    // The recipe image address goes both into the item and into recipeUrls; the
                    // thumbnail starts as the "null" placeholder.
                    item.put("recipe_image", recipe.getString("image"));
                    item.put("recipe_thumbnail", "null");
                    item.put("recipe_due_date", position);
                    recipeItems.add(item);
                    recipeUrls.add(recipe.getString("image"));
                }

                // Tips beyond the fourth are kept here but never shown, since showTips walks only
                // the four views.
                suggestionItems.clear();
                JSONArray tips = data.getJSONArray("tips");
                for (int i = 0; i < tips.length(); i++) {
                    JSONObject tip = tips.getJSONObject(i);
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("title", tip.getString("title"));
                    item.put("destination", tip.getString("destination"));
                    suggestionItems.add(item);
                }

                showTips();
                articleAdapter.notifyDataSetChanged();
                recipeAdapter.notifyDataSetChanged();
                noNetLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                // The downloaders start only after the url lists are complete, and run at the same
                // time on separate threads.
                new Thread(new ArticlePicDownloader(this)).start();
                new Thread(new RecipePicDownloader(this)).start();
            } else {
                AppUtils.showErrorByCode(context, json.getInt("errcode"), json.getString("errmsg"));
                showError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Only as many tip views as there are tips are shown.
     */
    private void showTips() {
        // Example: with two tips, views 0 and 1 get the titles and views 2 and 3 are hidden.
        for (int i = 0; i < tipTexts.length; i++) {
            if (i < suggestionItems.size()) {
                tipTexts[i].setText((String) suggestionItems.get(i).get("title"));
                tipTexts[i].setVisibility(View.VISIBLE);
            } else {
                tipTexts[i].setVisibility(View.GONE);
            }
        }
    }

    final void showError() {
        contentLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A tip opens its destination page in ToolActivity.
     */
    final void openItem(String destination, String title) {
        // The destination goes under the "url" extra and the tip title under "title".
        Intent intent = new Intent(context, ToolActivity.class);
        intent.putExtra("url", destination);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Called after a failed download: removes what was written of the picture, so the failed
     * file is not shown later.
     */
    final void downloadPicture(String path, String name) {
        AppUtils.deleteFileInDir(path, name);
    }
}
