/*
 * Binds rows of a lesson category list. Each row shows a title, left and right entries with text
 * derived from the row position, and two bundled images. Row views are recycled through a holder
 * stored as the view's tag. Tapping the row background opens LessonActivityDetail with the row
 * position as the set id, while tapping the left or right half only logs. The data list sets the
 * row count, and getView reads none of its maps.
 */
package com.pelralia.peanutobstetrics.app.UnUsed;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class LessonCategoryAdapter extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_Inflater = null;
	/**
	 * Caches the eight child views of one inflated row so recycled rows skip the findViewById
	 * lookups.
	 */
	public class LessonCategoryItemHolder {
		public LinearLayout lessonCategory_Back;
		public LinearLayout lessonCategory_Left;
		public LinearLayout lessonCategory_Right;
		public TextView lessonCategory_Title;
		public TextView lessonCategory_LeftText;
		public TextView lessonCategory_RightText;
		public ImageView lessonCategory_LeftImage;
		public ImageView lessonCategory_RightImage;
	}

	/**
	 * Holds the row currently being bound. getView reassigns it on each call, and the click
	 * listeners capture position rather than this field.
	 */
	private LessonCategoryItemHolder m_ItemView;

	private ArrayList<HashMap<String, Object>> lessonCategoryList;

	public LessonCategoryAdapter(Context context,
			ArrayList<HashMap<String, Object>> lessonCategoryList) {
		this.m_Context = context;
		this.m_Inflater = LayoutInflater.from(context);
		// The list is kept by reference, so getCount follows later changes to the caller's list.
		this.lessonCategoryList = lessonCategoryList;
	}

	public int getCount() {
		return lessonCategoryList.size();
	}

	public Object getItem(int position) {
		return lessonCategoryList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				// Inflating with a null parent means the row root's layout parameters from the XML
				// are not applied against the list.
				convertView = m_Inflater.inflate(R.layout.lesson_category_item,
						null);

				m_ItemView = new LessonCategoryItemHolder();
				m_ItemView.lessonCategory_Back = (LinearLayout) convertView
						.findViewById(R.id.lessonCategory_Back);
				m_ItemView.lessonCategory_Left = (LinearLayout) convertView
						.findViewById(R.id.lessonCategory_Left);
				m_ItemView.lessonCategory_Right = (LinearLayout) convertView
						.findViewById(R.id.lessonCategory_Right);
				m_ItemView.lessonCategory_Title = (TextView) convertView
						.findViewById(R.id.lessonCategory_Title);
				m_ItemView.lessonCategory_LeftText = (TextView) convertView
						.findViewById(R.id.lessonCategory_LeftText);
				m_ItemView.lessonCategory_RightText = (TextView) convertView
						.findViewById(R.id.lessonCategory_RightText);
				m_ItemView.lessonCategory_LeftImage = (ImageView) convertView
						.findViewById(R.id.lessonCategory_LeftImage);
				m_ItemView.lessonCategory_RightImage = (ImageView) convertView
						.findViewById(R.id.lessonCategory_RightImage);
				convertView.setTag(m_ItemView);
			} else {
				// A recycled row already carries the holder set in the branch above, so this cast
				// relies on every row view coming from this adapter.
				m_ItemView = (LessonCategoryItemHolder) convertView.getTag();
			}
			// For position 3 these give "Title 3 Title", "Left 3 Left" and "Right 3 Right".
			String everydayTitle = "Title " + position + " Title";
			String leftText = "Left " + position + " Left";
			String rightText = "Right " + position + " Right";
			m_ItemView.lessonCategory_Title.setText(everydayTitle);
			m_ItemView.lessonCategory_LeftText.setText(leftText);
			m_ItemView.lessonCategory_RightText.setText(rightText);
			// Both images are decoded afresh from drawable resources on every bind, recycled rows
			// included. Each stream is closed right after its decode.
			InputStream is = m_Context.getResources().openRawResource(
					R.drawable.test_1);
			m_ItemView.lessonCategory_LeftImage.setImageBitmap(BitmapFactory
					.decodeStream(is));
			is.close();
			is = m_Context.getResources().openRawResource(R.drawable.test_2);
			m_ItemView.lessonCategory_RightImage.setImageBitmap(BitmapFactory
					.decodeStream(is));
			is.close();

			// Listeners are replaced on each bind, so a recycled row acts on its new position,
			// which the final parameter fixes inside the anonymous classes.
			m_ItemView.lessonCategory_Back
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							openLessonActivityDetail(position);
						}
					});

			m_ItemView.lessonCategory_Left
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Log.i("LessonCategory", "Play Left_Video_"
									+ position);
						}
					});

			m_ItemView.lessonCategory_Right
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Log.i("LessonCategory", "Play Right_Video_"
									+ position);
						}
					});
		} catch (Exception e) {
			// Any failure while binding is printed, and the row is still returned holding whatever
			// it showed before.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * The row position is passed as the set id, and LessonActivityDetail reads it back under the
	 * same key.
	 */
	private void openLessonActivityDetail(int vd_set_id) {
		Intent intent = new Intent(m_Context, LessonActivityDetail.class);
		intent.putExtra("vd_set_id", vd_set_id);
		m_Context.startActivity(intent);
	}
}
