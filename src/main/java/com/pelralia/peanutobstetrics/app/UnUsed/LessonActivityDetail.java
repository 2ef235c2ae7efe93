/*
 * Shows a detail screen for one lesson set. It reads the set id from the launching intent, puts it
 * in a heading, and fills a list with five placeholder rows through LessonDetailAdapter. Leaving
 * by the title bar's left button or by the back key starts MainActivity and finishes this screen.
 * onResume and onPause report page start and end to Umeng analytics under one page name.
 */
package com.pelralia.peanutobstetrics.app.UnUsed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class LessonActivityDetail extends Activity {
	private int vd_set_id = 0;
	ListView lessonDetailList;
	LessonDetailAdapter lessonDetailAdapter;
	private ArrayList<HashMap<String, Object>> lessonDetailItems = new ArrayList<HashMap<String, Object>>();
	Button title_btn_left;
	Button title_btn_right;
	Button title_previous;
	Button title_next;
	TextView title_title;
	TextView lessonCategory_Title;
	TextView lessonDetailExpertInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_detail);
		// initData must run before initView, because initView writes vd_set_id into the heading.
		initTitleBar();
		initData();
		initView();
	}

	private void initTitleBar() {		
		title_btn_left = (Button) findViewById(R.id.title_btn_left);
		title_btn_right = (Button) findViewById(R.id.title_btn_right);
		title_previous = (Button) findViewById(R.id.title_previous);
		title_next = (Button) findViewById(R.id.title_next);
		title_title = (TextView) findViewById(R.id.title_title);
		title_btn_left.setVisibility(View.VISIBLE);
		title_btn_right.setVisibility(View.INVISIBLE);
		title_previous.setVisibility(View.INVISIBLE);
		title_next.setVisibility(View.INVISIBLE);
		title_title.setVisibility(View.VISIBLE);
		title_btn_left.setBackgroundResource(R.drawable.left);
		title_title.setText(getString(R.string.lesson_detail_title));
		
		title_btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBackToMainActivity();
			}
		});
	}

	private void initData() {
		// A missing "vd_set_id" extra yields 0. LessonCategoryAdapter sends the tapped row
		// position under this key, so tapping row 2 gives 2 here.
		vd_set_id = getIntent().getIntExtra("vd_set_id", 0);
	}

	private void initView() {
		lessonCategory_Title = (TextView) findViewById(R.id.lessonCategory_Title);
		lessonDetailExpertInfo = (TextView) findViewById(R.id.lessonDetailExpertInfo);
		lessonDetailList = (ListView) findViewById(R.id.lessonDetailList);

		// With vd_set_id 2 the heading reads "LessonCatefory 2".
		lessonCategory_Title.setText("LessonCatefory " + vd_set_id);
		lessonDetailExpertInfo
				.setText("=====================================================");

		// The adapter is given this same list object, so rows are added before it is attached and
		// the first layout already shows them.
		getLessonDetailItems();
		lessonDetailAdapter = new LessonDetailAdapter(this, lessonDetailItems);
		lessonDetailList.setAdapter(lessonDetailAdapter);
	}

	private void getLessonDetailItems() {
		// Adds five maps, each holding only key "test" mapped to its index 0 to 4. The adapter
		// shows one row per map but reads none of the values.
		for (int i = 0; i != 5; i++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("test", i);
			lessonDetailItems.add(hm);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key the screen starts MainActivity and finishes, and the event still goes on
		// to the superclass handler afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackToMainActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts MainActivity with a plain intent, and then finish removes this screen.
	 */
	private void goBackToMainActivity() {
		startActivity(new Intent(LessonActivityDetail.this, MainActivity.class));
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The page name must match the one passed to onPageEnd in onPause so the analytics can
		// pair the two calls.
		MobclickAgent.onPageStart("LessonActivityDetail");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("LessonActivityDetail");
	}
}
