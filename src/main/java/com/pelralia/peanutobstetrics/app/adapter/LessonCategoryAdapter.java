/*
 * Backs a list of lesson sets. getView gives each row the set's title, a nested NotScrollListview
 * filled by a new LessonDetailAdapter over the set's detail maps, and a share icon. The icon's
 * ShareClickListener passes the set title and the first detail's description, id and thumbnail
 * back into shareVideo. shareVideo builds a share link, a bracketed title and one bitmap, and
 * hands a series of content objects built from them to the adapter's single shareService. It then
 * finishes with calls that take a ShareResultListener. Row views are recycled through a ViewHolder
 * stored as each view's tag.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class LessonCategoryAdapter extends BaseAdapter {
	/**
	 * Each adapter gets its own service instance. shareVideo sets everything on this instance
	 * before its final call.
	 */
	final UMSocialService shareService = com.umeng.socialize.controller.a_2
			.a("com.umeng.share");
	private Context context;
	/**
	 * Each map is read for "vd_set_title" (a String) and "detailList" (a list of detail maps). The
	 * list is held by reference, so getCount and getView see later changes to it.
	 */
	private ArrayList<HashMap<String, Object>> myData;
	private LayoutInflater inflater = null;
	/**
	 * This field is reassigned on every getView call, so it only means something within that call.
	 */
	private ViewHolder holder;
	private DisplayImageOptions displayOptions;

	public LessonCategoryAdapter(Context context,
			ArrayList<HashMap<String, Object>> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		myData = data;
		// Images are neither cached in memory nor on disk, and they decode as RGB_565, which uses
		// 2 bytes per pixel instead of the 4 of ARGB_8888.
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
		// The position serves as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			// A view is inflated only when no recycled view is supplied. Its holder is stored as
			// the tag so that recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lesson_category_list_item_1_0,
						null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.lesson_category_title);
				holder.list = (NotScrollListview) convertView
						.findViewById(R.id.lesson_category_list);
				holder.shareButton = (ImageView) convertView
						.findViewById(R.id.lessonCategoryItemShare);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, Object> line = myData.get(position);

			final String vd_set_title = (String) line.get("vd_set_title");
			holder.title.setText(vd_set_title);

			final ArrayList<HashMap<String, Object>> vd_details = (ArrayList<HashMap<String, Object>>) line
					.get("detailList");

			// A fresh detail adapter is built on every call, including calls for recycled rows, so
			// the nested list always shows this position's details.
			LessonDetailAdapter myAdapter = new LessonDetailAdapter(context,
					vd_details);
			holder.list.setAdapter(myAdapter);

			// The share icon is loaded through the image loader's drawable scheme, with a resource
			// id passed as a string.
			String imgUrl1 = ImageDownloader.Scheme.DRAWABLE.wrap("2130837792");
			ImageLoader.getInstance().displayImage(imgUrl1, holder.shareButton, displayOptions);

			// The first detail supplies the share fields. If the list is empty, get(0) throws, the
			// exception is printed, and the row keeps its new title and list but not a new share
			// listener.
			HashMap<String, Object> azlineNew = vd_details.get(0);

			final String vd_desc = azlineNew.get("vd_desc").toString();
			final String vd_title = vd_set_title;
			final String vd_thumbnail = (String) azlineNew
					.get("vd_thumbnail");
			final int vd_id = (Integer) azlineNew.get("vd_id");

			// The values are captured for this position, and they replace any listener left on a
			// recycled view.
			holder.shareButton.setOnClickListener(new ShareClickListener(this,
					vd_title, vd_desc, vd_id, vd_thumbnail));
			holder.shareButton.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public NotScrollListview list;
		public ImageView shareButton;
	}

	/**
	 * Builds every share input from one title, description, id and thumbnail, and registers each
	 * with shareService. If any step throws, the remaining steps are skipped, including the final
	 * call at 238.
	 */
	final void shareVideo(String title, String des, int id, String thumbnail) {
		try {
			shareService.c().a(com.umeng.socialize.bean.q.WEIXIN,
					com.umeng.socialize.bean.q.WEIXIN_CIRCLE,
					com.umeng.socialize.bean.q.QQ,
					com.umeng.socialize.bean.q.QZONE,
					com.umeng.socialize.bean.q.SINA,
					com.umeng.socialize.bean.q.TENCENT,
					com.umeng.socialize.bean.q.RENREN,
					com.umeng.socialize.bean.q.SMS);

			// For id 42 the link carries "vid=42", then "&" and the common parameters. The same
			// link is given to every content object below.
			String vd_id_share = "https://app.example/share_video.jsp?vid=" + id + "&" + CommonParam.commonParam();
			// Produces the app name between the two bracket strings, followed by the set title.
			String vd_title_share = context.getString(R.string.unit_left_bracket) + context.getString(R.string.app_name) + context.getString(R.string.unit_right_bracket) + title;

			Bitmap bitmap = null;

			// The strings "null" and "fail" select bundled raw images. Any other value is a file
			// name under BASE_DIR_PATH plus DEVICE_ID, and a missing file falls back to the
			// load-failed image. A null thumbnail throws here, so nothing is shared.
			if (thumbnail.equals("null")) {
				InputStream inputStream = context.getResources()
						.openRawResource(R.raw.day_loading);
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} else if (thumbnail.equals("fail")) {
				InputStream inputStream = context.getResources()
						.openRawResource(R.raw.day_load_failed);
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} else {
				String path = AppConstants.BASE_DIR_PATH +
						AppConstants.DEVICE_ID + "/"
						+ thumbnail;
				File file = new File(path);
				if (file.exists()) {
					InputStream inputStream = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				} else {
					InputStream inputStream = context.getResources()
							.openRawResource(R.raw.day_load_failed);
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}
			}

			com.umeng.socialize.g.a.a_2 wxHandler = new com.umeng.socialize.g.a.a_2(context,
					AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
			wxHandler.d(vd_id_share);
			wxHandler.i();

			// Each content object below receives des, the bracketed title, the share link and its
			// own x wrapper around the one decoded bitmap. Each object is then passed to
			// shareService.a.
			com.umeng.socialize.g.b.c_2 weixinContent = new com.umeng.socialize.g.b.c_2();
			weixinContent.d(des);
			weixinContent.a(vd_title_share);
			weixinContent.b(vd_id_share);
			com.umeng.socialize.media.x umImage = new com.umeng.socialize.media.x(context, bitmap);
			weixinContent.a(umImage);
			shareService.a(weixinContent);

			// 圈子
			com.umeng.socialize.g.a.a_2 circleMedia = new com.umeng.socialize.g.a.a_2(context,
					AppConstants.CACHE_DIR_PATH, AppConstants.DOWNLOAD_DIR_PATH);
			circleMedia.d(true);
			circleMedia.d(vd_id_share);
			circleMedia.i();
			com.umeng.socialize.g.b.a_2 weixinCircleContent = new com.umeng.socialize.g.b.a_2();
			com.umeng.socialize.media.x weixinCircleImage = new com.umeng.socialize.media.x(context,
					bitmap);
			weixinCircleContent.a(weixinCircleImage);
			weixinCircleContent.b(vd_id_share);
			weixinCircleContent.a(vd_title_share);
			weixinCircleContent.d(des);

			shareService.a(weixinCircleContent);

			// QQ
			com.umeng.socialize.sso.q qqShareContent = new com.umeng.socialize.sso.q((Activity) context,
					AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
			qqShareContent.d(vd_id_share);
			qqShareContent.i();

			com.umeng.socialize.media.g qqShare = new com.umeng.socialize.media.g();
			qqShare.d(des);
			qqShare.a(vd_title_share);
			com.umeng.socialize.media.x localImage = new com.umeng.socialize.media.x(context, bitmap);
			qqShare.a(localImage);
			qqShare.b(vd_id_share);
			shareService.a(qqShare);

			// QZONE
			com.umeng.socialize.sso.c_2 qZone = new com.umeng.socialize.sso.c_2((Activity) context,
					AppConstants.LOG_DIR_PATH, AppConstants.PHOTO_DIR_PATH);
			qZone.d(vd_id_share);
			qZone.i();

			com.umeng.socialize.media.i sinaShare = new com.umeng.socialize.media.i();
			sinaShare.d(des);
			sinaShare.b(vd_id_share);
			sinaShare.a(vd_title_share);
			com.umeng.socialize.media.x imageLocal = new com.umeng.socialize.media.x(context, bitmap);
			sinaShare.a(imageLocal);

			shareService.a(sinaShare);

			com.umeng.socialize.sso.n tencentWeibo = new com.umeng.socialize.sso.n();
			tencentWeibo.i();

			// 监听
			SocializeListeners.SnsPostListener mSnsPostListener = new ShareResultListener(this);

			// 设置分享内容
			shareService.a(des);
			// 设置分享图片
			shareService.a((UMediaObject) new com.umeng.socialize.media.x(context, bitmap));

			shareService.a(mSnsPostListener);
			shareService.a((Activity) context, mSnsPostListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
