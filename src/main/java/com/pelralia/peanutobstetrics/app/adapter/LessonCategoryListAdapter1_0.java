/*
 * Binds each lesson category row to its title and to a nested non-scrolling list. The nested list
 * is filled by a new LessonDetailListAdapter1_0 built from that category's "detailList". Rows are
 * recycled through a holder kept in the view tag, and the title and nested adapter are set again
 * on every bind.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;

import java.util.ArrayList;
import java.util.HashMap;

public class LessonCategoryListAdapter1_0 extends BaseAdapter {

	/** 上下文 */
	private Context m_Context;

	/** 加载器 */
	private LayoutInflater m_Inflater = null;

	/** 课程分类项目集 */
	private ArrayList<HashMap<String, Object>> lessonCategoryItems;
	
	/** 每一项的视图 */
	private LessonCategoryItemHolder1_0 m_ItemView;

	/**
	 * 带有参数的构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param mapList
	 *            课程分类项目集
	 */
	public LessonCategoryListAdapter1_0(Context context,
			ArrayList<HashMap<String, Object>> mapList) {
		m_Context = context;
		m_Inflater = LayoutInflater.from(context);
		lessonCategoryItems = mapList;
	}

	@Override
	public int getCount() {
		return lessonCategoryItems.size();
	}

	@Override
	public Object getItem(int i) {
		return lessonCategoryItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it does not follow an item if the list is reordered.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = m_Inflater.inflate(
						R.layout.lesson_category_list_item_1_0, null);
				m_ItemView = new LessonCategoryItemHolder1_0();
				m_ItemView.lessonCategoryItem_Title = (TextView) convertView
						.findViewById(R.id.lesson_category_title);
				m_ItemView.lessonCategoryItem_List = (NotScrollListview) convertView
						.findViewById(R.id.lesson_category_list);
				// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
				convertView.setTag(m_ItemView);
			} else {
				m_ItemView = (LessonCategoryItemHolder1_0) convertView
						.getTag();
			}
			// 数据来源
			HashMap<String, Object> lessonCategoryMap = lessonCategoryItems.get(position);
			// 填充数据
			m_ItemView.lessonCategoryItem_Title.setText((String) lessonCategoryMap.get("vd_set_title"));
			// Only the outer ArrayList cast is checked here; a "detailList" value of another type
			// throws ClassCastException, which the catch prints, and the row keeps its new title
			// but its old nested adapter.
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> lessonDetailItems = (ArrayList<HashMap<String, Object>>) lessonCategoryMap.get("detailList");
			// A fresh adapter on each bind means a recycled row never shows the previous
			// category's lessons.
			LessonDetailListAdapter1_0 mAdapter = new LessonDetailListAdapter1_0(m_Context, lessonDetailItems);
			m_ItemView.lessonCategoryItem_List.setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 模块项目资源
	 * 
	 */
	private class LessonCategoryItemHolder1_0 {

		/** 分类标题 */
		public TextView lessonCategoryItem_Title;

		/** 分类列表 */
		public NotScrollListview lessonCategoryItem_List;
	}

}
