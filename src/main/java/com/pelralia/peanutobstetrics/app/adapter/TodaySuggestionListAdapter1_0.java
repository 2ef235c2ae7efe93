/*
 * Binds each daily suggestion row to an article title, a description and a Bitmap that the caller
 * has already placed in the item map under "article_img". A click on the row opens
 * TodaySuggestionActivity with the article's page URL. This adapter decodes no images. Rows are
 * recycled through a holder kept in the view tag.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.TodaySuggestionActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TodaySuggestionListAdapter1_0 extends BaseAdapter {

	/** 上下文 */
	private Context m_Context;

	/** 加载器 */
	private LayoutInflater m_Inflater = null;

	/** 建议项目集 */
	private ArrayList<HashMap<String, Object>> todaySuggestionItems;
	
	/** 每一项的视图 */
	private TodaySuggestionItemHolder1_0 m_ItemView;

	/**
	 * 带有参数的构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param mapList
	 *            建议项目集
	 */
	public TodaySuggestionListAdapter1_0(Context context,
			ArrayList<HashMap<String, Object>> mapList) {
		try {
			m_Context = context;
			m_Inflater = LayoutInflater.from(context);
			// Keeps the caller's list reference, not a copy, so the caller's edits appear after
			// notifyDataSetChanged.
			todaySuggestionItems = mapList;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return todaySuggestionItems.size();
	}

	@Override
	public Object getItem(int i) {
		return todaySuggestionItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = m_Inflater.inflate(
						R.layout.today_suggestion_list_item_1_0, null);
				m_ItemView = new TodaySuggestionItemHolder1_0();
				m_ItemView.todaySuggestionItem_Title = (TextView) convertView
						.findViewById(R.id.today_suggestion_list_title);
				m_ItemView.todaySuggestionItem_Info = (TextView) convertView
						.findViewById(R.id.today_suggestion_list_info);
				m_ItemView.todaySuggestionItem_Back = (LinearLayout) convertView
						.findViewById(R.id.today_suggestion_list_back);
				m_ItemView.todaySuggestionItem_Image = (ImageView) convertView
						.findViewById(R.id.today_suggestion_list_image);
				// The holder in the tag lets recycled rows skip the findViewById lookups.
				convertView.setTag(m_ItemView);
			} else {
				m_ItemView = (TodaySuggestionItemHolder1_0) convertView
						.getTag();
			}
			// 数据来源
			final HashMap<String, Object> todaySuggestionMap = todaySuggestionItems.get(position);
			// 填充数据
			m_ItemView.todaySuggestionItem_Title.setText((String) todaySuggestionMap.get("period_article_title"));
			m_ItemView.todaySuggestionItem_Info.setText((String) todaySuggestionMap.get("period_article_desc"));
			m_ItemView.todaySuggestionItem_Back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = null;
					intent = new Intent(m_Context, TodaySuggestionActivity.class);
					// The URL is read from the map at click time, not at bind time, and is passed
					// as the extra "period_article_page_url".
					intent.putExtra("period_article_page_url", (String) todaySuggestionMap.get("period_article_page_url"));
					m_Context.startActivity(intent);
				}
			});
			// A missing "article_img" clears the image; a value that is not a Bitmap throws
			// ClassCastException, which is caught after the text and listener are already set.
			m_ItemView.todaySuggestionItem_Image.setImageBitmap((Bitmap) todaySuggestionMap.get("article_img"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 模块项目资源
	 * 
	 */
	private class TodaySuggestionItemHolder1_0 {

		/** 项目标题 */
		public TextView todaySuggestionItem_Title;

		/** 项目介绍 */
		public TextView todaySuggestionItem_Info;

		/** 点击块 */
		public LinearLayout todaySuggestionItem_Back;

		/** 项目图片 */
		public ImageView todaySuggestionItem_Image;
	}

}
