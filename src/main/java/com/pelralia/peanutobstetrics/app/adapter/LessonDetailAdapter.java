/*
 * Backs the nested list of lesson videos inside one category row. Each row shows a title, a
 * description and a thumbnail, and the thumbnail is chosen by the same "null"/"fail"/file rule
 * that shareVideo uses. A row's LessonDetailClickListener receives every field of its map and
 * reads this adapter's context and signUrl when it is clicked. signUrl splits a URL after ".com"
 * and signs the remainder with the app's English name and the current Unix time in seconds.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelralia.libcore.url.URLSig;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class LessonDetailAdapter extends BaseAdapter {

	/**
	 * This field is package-visible so that LessonDetailClickListener can start activities with
	 * it. signUrl also reads the app name through it.
	 */
	Context context;
	private LayoutInflater inflater = null;

	/**
	 * Each map must hold the vd_* keys read in getView, including Integer and Boolean values.
	 */
	private ArrayList<HashMap<String, Object>> myData;

	private ViewHolder holder;
	private DisplayImageOptions displayOptions;

	public LessonDetailAdapter(Context context,
			ArrayList<HashMap<String, Object>> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		myData = data;
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return myData.size();
	}

	@Override
	public Object getItem(int position) {
		return myData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lesson_detail_list_item_1_0,
						null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.lesson_detail_title);
				holder.info = (TextView) convertView
						.findViewById(R.id.lesson_detail_info);
				holder.back = (LinearLayout) convertView
						.findViewById(R.id.lesson_detail_back);
				holder.image = (ImageView) convertView
						.findViewById(R.id.lesson_detail_image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, Object> azLine = myData.get(position);

			// All values are unchecked casts. A missing Integer or Boolean key throws on unboxing,
			// the exception is printed, and a recycled row keeps the previous item's text and
			// image.
			final String vd_type = (String) azLine.get("vd_value_type");
			final String vd_url = (String) azLine.get("vd_value");
			final String vd_title = (String) azLine.get("vd_title");
			final boolean vd_need_sig = (Boolean) azLine.get("vd_need_sig");
			final int vd_id = (Integer) azLine.get("vd_id");
			final ArrayList<HashMap<String, Object>> vd_details = (ArrayList<HashMap<String, Object>>) azLine
					.get("vd_details");
			final int vd_useful = (Integer) azLine.get("vd_useful");
			final int vd_unuseful = (Integer) azLine.get("vd_unuseful");
			final boolean vd_has_slides = (Boolean) azLine
					.get("vd_has_slides");
			final String vd_slides_url = (String) azLine
					.get("vd_slides_url");
			final String vd_desc = (String) azLine.get("vd_desc");
			final String vd_thumbnail = (String) azLine
					.get("vd_thumbnail");
			final String vd_screenshot = (String) azLine
					.get("vd_screenshot");

			holder.title.setText(vd_title);
			holder.info.setText(vd_desc);

			// A thumbnail that is not "null" or "fail" is shown from the local file through the
			// FILE scheme only when it exists. Otherwise the row shows the failed image.
			if (vd_thumbnail.equals("null")) {
				String imgUrl1 = ImageDownloader.Scheme.DRAWABLE.wrap("2130837584");
				ImageLoader.getInstance().displayImage(imgUrl1, holder.image, displayOptions);
			} else if (vd_thumbnail.equals("fail")) {
				String imgUrl1 = ImageDownloader.Scheme.DRAWABLE.wrap("2130837583");
				ImageLoader.getInstance().displayImage(imgUrl1, holder.image, displayOptions);
			} else {
				String basePath = AppConstants.BASE_DIR_PATH +
						AppConstants.DEVICE_ID + "/"
						+ vd_thumbnail;
				File file = new File(basePath);
				if (file.exists()) {
					String path = ImageDownloader.Scheme.FILE.wrap(basePath);
					ImageLoader.getInstance().displayImage(path, holder.image, displayOptions);
				} else {
					String imgUrl1 = ImageDownloader.Scheme.DRAWABLE.wrap("2130837583");
					ImageLoader.getInstance().displayImage(imgUrl1, holder.image, displayOptions);
				}

			}

			// listview item点击跳转
			holder.back.setOnClickListener(new LessonDetailClickListener(this,
					vd_id, vd_type, vd_url, vd_need_sig, vd_title, vd_details,
					vd_useful, vd_unuseful, vd_has_slides, vd_slides_url, vd_desc,
					vd_thumbnail, vd_screenshot));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView title, info;
		public ImageView image;
		public LinearLayout back;
	}

	final String signUrl(String url, boolean need_sig) {
		if (need_sig) {//根据云存储路径对url进行签名
			try {
				int index = url.indexOf(".com");
				String root = url.substring(index + 9);
				String prefix = url.substring(0, index + 9);
				String signed = URLSig.sigurl(context.getString(R.string.app_name_en), root,
						(int) (System.currentTimeMillis() / 1000));
				if (url.contains("?")) {
					url = prefix + signed;
				} else {
					url = prefix + signed;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}

}
