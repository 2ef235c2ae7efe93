/*
 * Shows one article in a WebView and lets the user favourite it or share it, using the page URL,
 * picture name, due date, title and description passed in as intent extras. Favourites are kept in
 * shared preferences as numbered records: "favourite_<i>_<field>" entries, a "favourite_total"
 * count, and a "favourite_<picName>_save" flag, so picName is the article's identity. The
 * collected field mirrors that flag: initViews reads it, and toggleFavourite flips it only after a
 * store write returns true. share() fills the socialService with the same link, title and text for
 * each platform, and onResume later reads shareCount.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMediaObject;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TodaySuggestionActivity extends BaseActivity {
	
	Context context;
	private final String TAG = "TodaySuggestionActivity";
	
	/**
	 * All five values come straight from the intent extras and may be null if the caller left one
	 * out; picName is used as the favourite key.
	 */
	private String pageUrl, picName, dueDate, title, desc;
	private boolean collected = false;
	WebView webView;
	ImageView backButtonImage, favouriteImage, shareImage;

	/**
	 * One instance per activity, filled by each share() call.
	 */
	final UMSocialService socialService = com.umeng.socialize.controller.a_2.a("com.umeng.share");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_suggestion);
		context = TodaySuggestionActivity.this;
		
		Intent intent = getIntent();
		pageUrl = intent.getStringExtra("period_article_page_url");
		picName = intent.getStringExtra("period_article_pic_name");
		dueDate = intent.getStringExtra("period_article_due_date");
		title = intent.getStringExtra("period_article_title");
		desc = intent.getStringExtra("period_article_desc");
		initViews();
		
		initWebView();
	}

	private void initViews() {
		try {
			TextView titleTitle = (TextView) findViewById(R.id.titleTitle);
			backButtonImage = (ImageView) findViewById(R.id.titleBackImage);
			favouriteImage = (ImageView) findViewById(R.id.titleFavouriteImage);
			shareImage = (ImageView) findViewById(R.id.titleShareImage);
			
			titleTitle.setText(getString(R.string.today_suggestion_webview_title));
			InputStream is = getResources().openRawResource(R.raw.back_button);
			backButtonImage.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
			backButtonImage.setOnClickListener(new TodaySuggestionCloseClickListener(this));
			
			// Only the exact string "true" counts as collected; a missing key or any other value
			// means not collected.
			collected = SharedPrefsHelper.getString(context, "favourite_" + picName + "_save", "false").equals("true");
			if (collected) {
				AppUtils.displayDrawableImage(favouriteImage, R.drawable.already_collected, false);
			} else {
				AppUtils.displayDrawableImage(favouriteImage, R.drawable.not_collect, false);
			}
			favouriteImage.setOnClickListener(new TodaySuggestionFavouriteClickListener(this));
			
			AppUtils.displayDrawableImage(shareImage, R.drawable.share_button_white, false);
			shareImage.setOnClickListener(new TodaySuggestionShareClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWebView() {
		try {
			webView = (WebView) findViewById(R.id.todaySuggestionWebView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(pageUrl);
			webView.setWebViewClient(new TodaySuggestionWebViewClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached from the favourite button's listener. A failed write leaves the icon, the flag and
	 * the collected field unchanged.
	 */
	final void toggleFavourite() {
		if (collected) {
			if (removeFavourite()) {
				collected = false;
				AppUtils.displayDrawableImage(favouriteImage, R.drawable.not_collect, false);
				showToast(getString(R.string.today_suggestion_favourite_cancel));
			}
		} else {
			if (addFavourite()) {
				collected = true;
				AppUtils.displayDrawableImage(favouriteImage, R.drawable.already_collected, false);
				showToast(getString(R.string.today_suggestion_favourite_succeed));

				//UMENG统计收藏文章
				com.umeng.a.g.b(context, "CollectArticle");
			}
		}
	}

	/**
	 * Loads every stored record into a list and finds the last one whose image equals picName (a
	 * later match overwrites an earlier one). It then removes that record, rewrites the rest into
	 * slots 0..n-2 and drops slot n-1. For example, with total 3 and images A,B,C and picName B,
	 * deleteNumber is 1, slots 0 and 1 become A and C, slot 2 is removed and the total becomes 2.
	 */
	private boolean removeFavourite() {
		boolean result = false;
		
		try {
			SharedPreferences myPreferences = getSharedPreferences(getString(R.string.shared_preferences_name), Context.MODE_APPEND);
			SharedPreferences.Editor editor = myPreferences.edit();
			HashMap<String, Object> favouriteMap;
			ArrayList<HashMap<String, Object>> myFavouriteList = new ArrayList<HashMap<String, Object>>();
			
			int itemNumber = myPreferences.getInt("favourite_total", 0);
			int deleteNumber = -1;
			String imageName = "";
			for (int i = 0; i < itemNumber; i++) {
				favouriteMap = new HashMap<String, Object>();
				String title = myPreferences.getString("favourite_" + i + "_title", "");
				favouriteMap.put("title", title);
				String info = myPreferences.getString("favourite_" + i + "_info", "");
				favouriteMap.put("info", info);
				String image = myPreferences.getString("favourite_" + i + "_image", "");
				favouriteMap.put("image", image);
				// The key suffix "_duaDate" must match the one addFavourite writes, or the due
				// date is lost during compaction.
				String dueDate = myPreferences.getString("favourite_" + i + "_duaDate", "");
				favouriteMap.put("dueDate", dueDate);
				String saveDate = myPreferences.getString("favourite_" + i + "_saveDate", "");
				favouriteMap.put("saveDate", saveDate);
				String url = myPreferences.getString("favourite_" + i + "_url", "");
				favouriteMap.put("url", url);
				
				// With a null picName nothing matches, so nothing is removed.
				if (image.equals(picName)) {
					deleteNumber = i;
					imageName = image;
				}
				myFavouriteList.add(favouriteMap);
			}
			
			//数据删除
			if (deleteNumber >= 0 && deleteNumber < myFavouriteList.size()) {
				myFavouriteList.remove(deleteNumber);
				
				for (int i = 0; i < myFavouriteList.size(); i++) {
					HashMap<String, Object> map = myFavouriteList.get(i);
					editor.putString("favourite_" + i + "_title", map.get("title").toString());
					editor.putString("favourite_" + i + "_info", map.get("info").toString());
					editor.putString("favourite_" + i + "_image", map.get("image").toString());
					editor.putString("favourite_" + i + "_duaDate", map.get("dueDate").toString());
					editor.putString("favourite_" + i + "_saveDate", map.get("saveDate").toString());
					editor.putString("favourite_" + i + "_url", map.get("url").toString());
				}
				// After compaction the old last slot is a leftover copy, so its six keys are
				// deleted.
				editor.remove("favourite_" + (itemNumber - 1) + "_title");
				editor.remove("favourite_" + (itemNumber - 1) + "_info");
				editor.remove("favourite_" + (itemNumber - 1) + "_image");
				editor.remove("favourite_" + (itemNumber - 1) + "_duaDate");
				editor.remove("favourite_" + (itemNumber - 1) + "_saveDate");
				editor.remove("favourite_" + (itemNumber - 1) + "_url");
				editor.remove("favourite_" + imageName + "_save");
				editor.putInt("favourite_total", itemNumber - 1);
				editor.apply();
			}
			// Set even when no record matched, so the caller still marks the article as not
			// collected.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Appends a new record at index favourite_total, then raises the count. For example, a total
	 * of 2 writes slot 2 and stores 3. Existing records are not checked for a copy of the same
	 * picName.
	 */
	private boolean addFavourite() {
		boolean result = false;
		
		try {
			SharedPreferences myPreferences = getSharedPreferences(getString(R.string.shared_preferences_name), Context.MODE_APPEND);
			SharedPreferences.Editor editor = myPreferences.edit();
			int count2 = myPreferences.getInt("favourite_total", 0);
			editor.putString("favourite_" + count2 + "_title", title);
			editor.putString("favourite_" + count2 + "_info", desc);
			editor.putString("favourite_" + count2 + "_image", picName);
			editor.putString("favourite_" + count2 + "_duaDate", dueDate);
			editor.putString("favourite_" + count2 + "_saveDate", currentDate());
			editor.putString("favourite_" + count2 + "_url", pageUrl);

			// This flag lets initViews learn the state without scanning the records;
			// removeFavourite deletes it.
			editor.putString("favourite_" + picName + "_save", "true");
			editor.putInt("favourite_total", count2 + 1);
			
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so a later read in this process sees the change.
			editor.apply();
			
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * The pattern comes from the date_format string resource; this is stored as the record's save
	 * date.
	 */
	private String currentDate() {
		Date d1 = new Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat(getString(R.string.date_format));
		String date = df.format(d1);
		return date;
	}
	
	/**
	 * Reached from the share button's listener. Each call rebuilds the platform list and the
	 * content before opening the panel.
	 */
	final void share() {
		//UMENG统计分享动作
		com.umeng.a.g.b(context, "ClickPassageShare");
		socialService.c().a(com.umeng.socialize.bean.q.WEIXIN, com.umeng.socialize.bean.q.WEIXIN_CIRCLE,
				com.umeng.socialize.bean.q.QQ, com.umeng.socialize.bean.q.QZONE, com.umeng.socialize.bean.q.SINA,
				com.umeng.socialize.bean.q.TENCENT, com.umeng.socialize.bean.q.RENREN, com.umeng.socialize.bean.q.SMS);
		
		// The common parameters are joined with "&", so they only extend an existing query string
		// in pageUrl.
		String url = pageUrl + "&" + CommonParam.commonParam();
		String content = desc;
		// The app name sits between the two bracket strings and is followed by the article title;
		// this is the title for every platform.
		String tl = getString(R.string.unit_left_bracket) + getString(R.string.app_name) + getString(R.string.unit_right_bracket) + title;
		
		
		//微信
		com.umeng.socialize.g.a.a_2 wxHandler = new com.umeng.socialize.g.a.a_2(context, AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
		wxHandler.d(url);
		wxHandler.i();
		com.umeng.socialize.g.b.c_2 wxContent = new com.umeng.socialize.g.b.c_2();
		wxContent.d(content);
		wxContent.a(tl);
		wxContent.b(url);
		com.umeng.socialize.media.x uMediaObject = new com.umeng.socialize.media.x(context, R.drawable.ic_launcher);
		wxContent.a(uMediaObject);
		socialService.a(wxContent);

		//微信朋友圈
		com.umeng.socialize.g.a.a_2 wxCircleHandler = new com.umeng.socialize.g.a.a_2(context, AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
		wxCircleHandler.d(true);
		wxCircleHandler.d(url);
		wxCircleHandler.i();
		com.umeng.socialize.g.b.a_2 wxCircleContent = new com.umeng.socialize.g.b.a_2();
		wxCircleContent.a(new com.umeng.socialize.media.x(context, R.drawable.ic_launcher));
		wxCircleContent.b(url);
		wxCircleContent.a(tl);
		wxCircleContent.d(content);
		socialService.a(wxCircleContent);
		
		//QQ
		com.umeng.socialize.sso.q qqHandler = new com.umeng.socialize.sso.q(TodaySuggestionActivity.this, AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
		qqHandler.d(url);
		qqHandler.i();
		com.umeng.socialize.media.g qqContent = new com.umeng.socialize.media.g();
		qqContent.d(content);
		qqContent.a(tl);
		qqContent.a(new com.umeng.socialize.media.x(context, R.drawable.ic_launcher));
		qqContent.b(url);
		socialService.a(qqContent);
		
		//QQ空间
		com.umeng.socialize.sso.c_2 qqZoneHandler = new com.umeng.socialize.sso.c_2(TodaySuggestionActivity.this, AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
		qqZoneHandler.d(url);
		qqZoneHandler.i();
		com.umeng.socialize.media.i qzone = new com.umeng.socialize.media.i();
		qzone.d(content);
		qzone.b(url);
		qzone.a(tl);
		qzone.a(new com.umeng.socialize.media.x(context, R.drawable.ic_launcher));
		socialService.a(qzone);

		//新浪微博
		com.umeng.socialize.sso.n sinaHandler = new com.umeng.socialize.sso.n();
		sinaHandler.i();
		
		TodaySuggestionShareListener shareListener = new TodaySuggestionShareListener(this);
        
		//设置分享文字
        socialService.a(content);
        //设置分享图片
        socialService.a((UMediaObject) new com.umeng.socialize.media.x(context, R.drawable.ic_launcher));
        socialService.a(shareListener);
        
      //打开分享面板
		socialService.a(this, shareListener);
	}

	private void showToast(String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
	
      /**
       * Back finishes the activity, but the event is still passed on to the superclass.
       */
      @Override  
      public boolean onKeyDown(int keyCode, KeyEvent event) {  
    		try {
    			if (keyCode == KeyEvent.KEYCODE_BACK) {  
                    this.finish();
    			}
    			return super.onKeyDown(keyCode, event);
    		} catch (Exception e) {
    			e.printStackTrace();
    			return super.onKeyDown(keyCode, event);
    		}
      }

	@Override
	public void onResume() {
		super.onResume();

		com.umeng.a.g.b(this);
		//进入页面时间记录
    	com.umeng.a.g.a(TAG);
    	
    	// shareCount is only read and zeroed here, so any positive count is reported once per
    	// resume. The extra operation report is sent only when AppUtils.isNotInitiativeExit allows
    	// it.
    	if (shareCount > 0) {
    		//UMENG分享资讯评估
    		com.umeng.a.g.b(context, "PassageShareSuccess");
    		shareCount = 0;
    		
    		//进入主舞台进行判断
    		if (AppUtils.isNotInitiativeExit(context)) {
    			AppUtils.sendOperation(context, "share_article");
    		}
    	} else {
    		shareCount = 0;
    	}
	}
	

	@Override
	public void onPause() {
		super.onPause();
		
		com.umeng.a.g.a(this);
    	com.umeng.a.g.b(TAG);
	}
	
	/**
	 * Package-private, so other classes in this package can change it; only onResume reads it.
	 */
	int shareCount = 0;

}
