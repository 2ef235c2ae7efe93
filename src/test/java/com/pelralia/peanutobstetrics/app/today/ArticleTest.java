/*
 * Walks through an article from the today tab: opening it, favouriting and unfavouriting it,
 * sharing it for points, and the favourites list under the personal tab. Favourites are checked
 * both in the app's shared preferences (favourite_total and favourite_N_title) and on screen.
 * Points are checked against the stub server before and after a share. The second test favourites
 * two articles and checks that the list shows them newest first, dated today. It also checks that
 * unfavouriting one from the opened article drops it from the list on return.
 */
package com.pelralia.peanutobstetrics.app.today;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.FavouriteActivity;
import com.pelralia.peanutobstetrics.app.UI.TodaySuggestionActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pelralia.peanutobstetrics.app.today.TodaySteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page (favourite on and off, share for points) and the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static SharedPreferences prefs(Activity activity) {
		// The file name comes from a string resource; mode 0 is private mode.
		return activity.getSharedPreferences(activity.getString(R.string.shared_preferences_name), 0);
	}

	@Test
	public void articleIsFavouritedAndUnfavouritedAndItsShareEarnsPoints() throws Exception {
		Activity main = Host.start();
		TodaySteps.logIn(main);
		Activity today = TodaySteps.todayTab(main);
		View page = TodaySteps.loadedPage(today);
		ListView articles = page.findViewById(R.id.todayArticleList);
		String title = text(articles.getChildAt(0), R.id.today_suggestion_list_title);
		// Opens the first row by clicking its row view; the page then loads its article URL into
		// the web view.
		Activity article = TodaySteps.open(today, page, R.id.todayArticleList, 0, R.id.today_suggestion_list_back);
		assertTrue(article instanceof TodaySuggestionActivity);
		assertTrue(shadowOf((android.webkit.WebView) view(article, R.id.todaySuggestionWebView)).getLastLoadedUrl()
				.contains("/today/article.jsp?day="));

		view(article, R.id.titleFavouriteImage).performClick();
		assertEquals(article.getString(R.string.today_suggestion_favourite_succeed), ShadowToast.getTextOfLatestToast());
		// One favourite is stored at index 0, with the title the list row showed.
		assertEquals(1, prefs(article).getInt("favourite_total", 0));
		assertEquals(title, prefs(article).getString("favourite_0_title", ""));
		view(article, R.id.titleFavouriteImage).performClick();
		assertEquals(article.getString(R.string.today_suggestion_favourite_cancel), ShadowToast.getTextOfLatestToast());
		// The default of -1 makes sure the total was written back as 0, not just left missing.
		assertEquals(0, prefs(article).getInt("favourite_total", -1));

		// Reads the server's point total before sharing, so the test works whatever points the
		// user already has.
		int points = TodaySteps.server(article, "/peanut/api/user/getsumui").getJSONObject("data")
				.getJSONObject("sumuserinfo").getInt("points");
		view(article, R.id.titleShareImage).performClick();
		Host.runUntil(() -> false, 300);
		// Back from the share panel: the share is reported and earns points.
		TodaySteps.comeBack(article);
		// String.valueOf turns a missing toast into "null", so startsWith does not throw while
		// polling.
		assertTrue(Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Shared: +5 points"), 5000));
		// The server total grows by the same 5 points the toast reports.
		assertEquals(points + 5, TodaySteps.server(article, "/peanut/api/user/getsumui").getJSONObject("data")
				.getJSONObject("sumuserinfo").getInt("points"));
	}

	@Test
	public void favouritesListNewestFirstAndOpensOne() {
		Activity main = Host.start();
		TodaySteps.logIn(main);
		Activity personal = TodaySteps.personalTab(main);
		// A final copy for the lambda, since personal is assigned again further down.
		Activity personalTab = personal;
		String myFavourite = personal.getString(R.string.personal_my_favourite);
		// Waits for the personal list to show the "my favourite" row, then opens it through its
		// row view.
		assertTrue(Host.runUntil(() -> TodaySteps.row(personalTab.getWindow().getDecorView(), myFavourite) != null, 5000));
		TodaySteps.row(personal.getWindow().getDecorView(), myFavourite).findViewById(R.id.personalItem_Back).performClick();
		Activity favourites = Host.follow(personal, 2000);
		assertTrue(favourites instanceof FavouriteActivity);
		// Before any favourite exists, the empty view shows and the list is hidden.
		assertEquals(View.VISIBLE, view(favourites, R.id.favouriteNoDataBack).getVisibility());
		assertEquals(View.GONE, view(favourites, R.id.favouriteList).getVisibility());
		favourites.finish();

		Activity today = TodaySteps.todayTab(main);
		View page = TodaySteps.loadedPage(today);
		String[] titles = new String[2];
		for (int i = 0; i < 2; i++) {
			titles[i] = text(((ListView) page.findViewById(R.id.todayArticleList)).getChildAt(i), R.id.today_suggestion_list_title);
			// Each pass reads the title of row i, opens that article, favourites it and leaves
			// with the back button, which finishes the article.
			Activity article = TodaySteps.open(today, page, R.id.todayArticleList, i, R.id.today_suggestion_list_back);
			view(article, R.id.titleFavouriteImage).performClick();
			view(article, R.id.titleBackImage).performClick();
			assertTrue(article.isFinishing());
		}

		personal = TodaySteps.personalTab(main);
		TodaySteps.row(personal.getWindow().getDecorView(), myFavourite).findViewById(R.id.personalItem_Back).performClick();
		favourites = Host.follow(personal, 2000);
		ListView list = (ListView) view(favourites, R.id.favouriteList);
		// The list may fill after the activity starts, so this waits for both rows.
		Host.runUntil(() -> list.getChildCount() == 2, 2000);
		assertEquals(View.GONE, view(favourites, R.id.favouriteNoDataBack).getVisibility());
		// Newest first: the second article favourited is on top.
		assertEquals(titles[1], text(list.getChildAt(0), R.id.favouriteItemTitle));
		assertEquals(titles[0], text(list.getChildAt(1), R.id.favouriteItemTitle));
		// The save date is today's date in ISO form.
		assertEquals(java.time.LocalDate.now().toString(), text(list.getChildAt(0), R.id.favouriteItemSaveDate));

		list.getChildAt(0).findViewById(R.id.favouriteItemBack).performClick();
		Activity article = Host.follow(favourites, 2000);
		assertTrue(article instanceof TodaySuggestionActivity);
		// The list passes the article title to the opened page in the intent.
		assertEquals(titles[1], article.getIntent().getStringExtra("period_article_title"));
		// It opens as a favourite: a tap takes it out of the list.
		view(article, R.id.titleFavouriteImage).performClick();
		assertEquals(article.getString(R.string.today_suggestion_favourite_cancel), ShadowToast.getTextOfLatestToast());
		article.finish();
		TodaySteps.comeBack(favourites);
		// Returning to the list reloads it, leaving one row: the first article.
		assertTrue(Host.runUntil(() -> list.getChildCount() == 1, 2000));
		assertEquals(titles[0], text(list.getChildAt(0), R.id.favouriteItemTitle));
	}
}
