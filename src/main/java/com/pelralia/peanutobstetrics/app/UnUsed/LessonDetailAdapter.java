/*
 * Binds rows of the lesson detail list. Each row shows a title built from its position and one
 * bundled image, and views are reused through a holder kept in the view tag. The data list
 * supplies only the row count, and tapping a row logs its position.
 */
package com.pelralia.peanutobstetrics.app.UnUsed;

import android.content.Context;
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

public class LessonDetailAdapter extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_Inflater = null;
	/**
	 * Caches the three child views of an inflated row so a recycled view skips the lookups.
	 */
	public class LessonDetailItemHolder {
		public LinearLayout lessonDetailItem_Back;
		public ImageView lessonDetailItem_Image;
		public TextView lessonDetailItem_Title;
	}

	private LessonDetailItemHolder m_ItemView;

	private ArrayList<HashMap<String, Object>> lessonDetailList;

	public LessonDetailAdapter(Context context,
			ArrayList<HashMap<String, Object>> lessonDetailList) {
		this.m_Context = context;
		this.m_Inflater = LayoutInflater.from(context);
		this.lessonDetailList = lessonDetailList;
	}

	public int getCount() {
		return lessonDetailList.size();
	}

	public Object getItem(int i) {
		return lessonDetailList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = m_Inflater.inflate(R.layout.lesson_detail_item,
						null);

				m_ItemView = new LessonDetailItemHolder();
				m_ItemView.lessonDetailItem_Back = (LinearLayout) convertView
						.findViewById(R.id.lessonDetailItem_Back);
				m_ItemView.lessonDetailItem_Image = (ImageView) convertView
						.findViewById(R.id.lessonDetailItem_Image);
				m_ItemView.lessonDetailItem_Title = (TextView) convertView
						.findViewById(R.id.lessonDetailItem_Title);
				convertView.setTag(m_ItemView);
			} else {
				m_ItemView = (LessonDetailItemHolder) convertView.getTag();
			}
			// Position 0 yields "Video 0 Video".
			String everydayTitle = "Video " + position + " Video";
			m_ItemView.lessonDetailItem_Title.setText(everydayTitle);
			// The image resource is decoded again on every bind, and its stream is closed straight
			// after.
			InputStream is = m_Context.getResources().openRawResource(
					R.drawable.test_1);
			m_ItemView.lessonDetailItem_Image.setImageBitmap(BitmapFactory
					.decodeStream(is));
			is.close();

			// The listener is replaced on each bind so a recycled row logs its current position.
			m_ItemView.lessonDetailItem_Back
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Log.i("LessonDetail", "Play Video    Detail "
									+ position);
						}
					});
		} catch (Exception e) {
			// Binding errors are printed, and the view is returned as it stands.
			e.printStackTrace();
		}

		return convertView;
	}
}
