/*
 * Binds each lesson row to its title, description, thumbnail and a click target that opens a
 * player. The thumbnail is decoded from a file in the app's folder on external storage, or from a
 * bundled placeholder when that file is absent. "vd_value_type" picks the player, and "vd_value"
 * is passed to it either as a URL or as a video id.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.CCVideo.Play.MediaPlayActivity;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.PlayVideoByYoukuActivity;
import com.pelralia.peanutobstetrics.app.Util.ConstData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class LessonDetailListAdapter1_0 extends BaseAdapter {

	/** 上下文 */
	private Context m_Context;

	/** 加载器 */
	private LayoutInflater m_Inflater = null;

	/** 课程项目集 */
	private ArrayList<HashMap<String, Object>> lessonDetailItems;
	
	/** 每一项的视图 */
	private LessonDetailItemHolder1_0 m_ItemView;

	/**
	 * 带有参数的构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param mapList
	 *            课程项目集
	 */
	public LessonDetailListAdapter1_0(Context context,
			ArrayList<HashMap<String, Object>> mapList) {
		m_Context = context;
		m_Inflater = LayoutInflater.from(context);
		lessonDetailItems = mapList;
	}

	@Override
	public int getCount() {
		return lessonDetailItems.size();
	}

	@Override
	public Object getItem(int i) {
		return lessonDetailItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = m_Inflater.inflate(
						R.layout.lesson_detail_list_item_1_0, null);
				m_ItemView = new LessonDetailItemHolder1_0();
				m_ItemView.lessonDetailItem_Title = (TextView) convertView
						.findViewById(R.id.lesson_detail_title);
				m_ItemView.lessonDetailItem_Info = (TextView) convertView
						.findViewById(R.id.lesson_detail_info);
				m_ItemView.lessonDetailItem_Back = (LinearLayout) convertView
						.findViewById(R.id.lesson_detail_back);
				m_ItemView.lessonDetailItem_Image = (ImageView) convertView
						.findViewById(R.id.lesson_detail_image);
				// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
				convertView.setTag(m_ItemView);
			} else {
				m_ItemView = (LessonDetailItemHolder1_0) convertView
						.getTag();
			}
			// 数据来源
			HashMap<String, Object> lessonDetailMap = lessonDetailItems.get(position);
			// 填充数据
			m_ItemView.lessonDetailItem_Title.setText((String) lessonDetailMap.get("vd_title"));
			m_ItemView.lessonDetailItem_Info.setText((String) lessonDetailMap.get("vd_desc"));
			String imageNameString = (String) lessonDetailMap.get("vd_thumbnail");
			String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			// For example, vd_thumbnail "a.jpg" gives the external storage root, then
			// ConstData.AppDirName, then "/a.jpg"; a missing key turns into the file name "null".
			String filePath = SDPath + ConstData.AppDirName + "/" + imageNameString;
			File file = new File(filePath);
			Bitmap m_bitmap;
			// The decode runs on every bind, so the file is read again each time the row comes
			// back into view.
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(filePath);
		        m_bitmap = BitmapFactory.decodeStream(fis);
		        fis.close();
			}else{
				InputStream is = m_Context.getResources().openRawResource(R.drawable.day_load_failed);
				// The placeholder is decoded from the raw drawable each time a thumbnail file is
				// missing.
				m_bitmap = BitmapFactory.decodeStream(is);
		        is.close();
			}
			m_ItemView.lessonDetailItem_Image.setImageBitmap(m_bitmap);
			// Copied into final locals so the anonymous listeners capture this row's values when
			// it is bound.
			final String valueType = (String) lessonDetailMap.get("vd_value_type");
			final String videoValue = (String) lessonDetailMap.get("vd_value");
			final String videoTitle = (String) lessonDetailMap.get("vd_title");
			// Only the exact value "URL" selects the web player. Any other value is passed as a
			// video id to MediaPlayActivity. A null type is treated the same way.
			if("URL".equals(valueType)){
				// Both branches set a listener, so a recycled row never keeps the previous item's
				// target.
				m_ItemView.lessonDetailItem_Back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = null;
						intent = new Intent(m_Context, PlayVideoByYoukuActivity.class);
						// The web player receives the value under the extra "lesson_video_url".
						intent.putExtra("lesson_video_url", videoValue);
						m_Context.startActivity(intent);
					}
				});
			}else{
				m_ItemView.lessonDetailItem_Back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = null;
						intent = new Intent(m_Context, MediaPlayActivity.class);
						// MediaPlayActivity receives the value as "videoId" and the title as
						// "videoTitle".
						intent.putExtra("videoId", videoValue);
						intent.putExtra("videoTitle", videoTitle);
						m_Context.startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
			// Any failure, such as a file read error or a non-String value under these keys, is
			// printed here, and the partly bound row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 模块项目资源
	 * 
	 */
	private class LessonDetailItemHolder1_0 {

		/** 项目标题 */
		public TextView lessonDetailItem_Title;

		/** 项目介绍 */
		public TextView lessonDetailItem_Info;

		/** 点击块 */
		public LinearLayout lessonDetailItem_Back;

		/** 项目图片 */
		public ImageView lessonDetailItem_Image;
	}

}
