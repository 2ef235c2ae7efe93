/*
 * Shows the saved favourites, rebuilt from shared preferences each time the screen resumes.
 * onCreate sets up the title bar and binds FavouriteAdapter to the favouriteItems list once.
 * onResume then refills that same list through loadFavourites and calls notifyDataSetChanged. When
 * nothing is stored, the list is hidden and a no-data image is shown in its place.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.adapter.FavouriteAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏夹界面
 * 
 */
public class FavouriteActivity extends BaseActivity {

	private ImageButton titlePreviousButton;
	private ImageButton titleNextButton;
	private ImageButton titleRightButton;
	private ImageButton titleLeftButton;
	private TextView titleText;
	private Context context;
	private ListView favouriteList;
	private FavouriteAdapter adapter;
	/**
	 * Created once and handed to the adapter in initViews. loadFavourites clears and refills this
	 * list object rather than replacing it.
	 */
	private ArrayList<HashMap<String, Object>> favouriteItems = new ArrayList<HashMap<String, Object>>();
	private LinearLayout noDataBack;
	private ImageView noDataImage;
	private final String tag = "FavouriteActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite);
		context = this;
		// A failure in either setup step is printed and not rethrown.
		try {
			initTitleBar();
			initViews();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	private void initTitleBar() {
		try {
			titleLeftButton = (ImageButton) findViewById(R.id.title_btn_left);
			titleRightButton = (ImageButton) findViewById(R.id.title_btn_right);
			titlePreviousButton = (ImageButton) findViewById(R.id.title_previous);
			titleNextButton = (ImageButton) findViewById(R.id.title_next);
			titleText = (TextView) findViewById(R.id.title_title);
			titleLeftButton.setVisibility(View.VISIBLE);
			titleRightButton.setVisibility(View.INVISIBLE);
			titlePreviousButton.setVisibility(View.INVISIBLE);
			titleNextButton.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.favourite_title));
			InputStream is1 = getResources().openRawResource(R.raw.back_button);
			titleLeftButton.setImageBitmap(BitmapFactory.decodeStream(is1));
			is1.close();

			titleLeftButton.setOnClickListener(new FavouriteBackClickListener(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/** 读取收藏夹 */
	private void loadFavourites() {
		// Cleared first, so repeated resumes never duplicate entries.
		favouriteItems.clear();
		SharedPreferences sp = getSharedPreferences(getString(R.string.shared_preferences_name), Context.MODE_APPEND);
		int total = sp.getInt("favourite_total", 0);
		// Entries live under favourite_<i>_<field> keys for i from 0 to favourite_total - 1. A
		// missing field reads as an empty string.
		for (int i = 0; i < total; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", sp.getString("favourite_" + i + "_title", ""));
			map.put("info", sp.getString("favourite_" + i + "_info", ""));
			map.put("image", sp.getString("favourite_" + i + "_image", ""));
			map.put("dueDate", sp.getString("favourite_" + i + "_duaDate", ""));
			map.put("saveDate", sp.getString("favourite_" + i + "_saveDate", ""));
			map.put("url", sp.getString("favourite_" + i + "_url", ""));
			// Inserting at index 0 reverses storage order: with a total of 3, the list holds
			// entries 2, 1, 0.
			favouriteItems.add(0, map);
		}
		// A total of 0, or no favourite_total key at all, leaves the list empty, so the no-data
		// view takes its place.
		if (favouriteItems.size() <= 0) {
			favouriteList.setVisibility(View.GONE);
			noDataBack.setVisibility(View.VISIBLE);
		} else {
			favouriteList.setVisibility(View.VISIBLE);
			noDataBack.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		favouriteList = (ListView) findViewById(R.id.favouriteList);
		noDataBack = (LinearLayout) findViewById(R.id.favouriteNoDataBack);
		noDataImage = (ImageView) findViewById(R.id.noDataImage);
		// Hidden until loadFavourites decides whether there is any data.
		noDataBack.setVisibility(View.GONE);
		AppUtils.displayDrawableImage(noDataImage, R.drawable.no_data_image, false);
		adapter = new FavouriteAdapter(context, favouriteItems);
		favouriteList.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
		com.umeng.a.g.a(tag);
		// Reloads on every resume rather than once in onCreate, and notifies the adapter only
		// after the list is refilled.
		loadFavourites();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
		com.umeng.a.g.b(tag);
	}

}
