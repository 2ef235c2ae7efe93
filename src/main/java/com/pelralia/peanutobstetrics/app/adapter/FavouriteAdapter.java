/*
 * Binds saved articles, each a HashMap of title, info, image name, due date, save date and url,
 * into favourite_list_item rows. The picture is chosen from the image name. The special names
 * "null" and "fail" map to placeholder drawables; any other name maps to a file built from
 * AppConstants paths and the device id, used when it exists. Images go through the shared
 * ImageLoader instance with options that skip memory and disk caching. Tapping a row's background
 * opens the article through an ArticleClickListener built with the same row values.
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
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FavouriteAdapter extends BaseAdapter {

    /**
     * Package-private so ArticleClickListener can start activities with it.
     */
    Context context;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater = null;

    private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    private FavouriteAdapter.FavouriteViewHolder viewHolder;

    public FavouriteAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        // Nothing is cached in memory or on disk. RGB_565 bitmaps use two bytes per pixel without
        // alpha, half the memory of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).bitmapConfig(
                Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favourite_list_item, null);

                this.viewHolder = new FavouriteViewHolder();
                this.viewHolder.back = (LinearLayout) convertView.findViewById(R.id.favouriteItemBack);
                this.viewHolder.image = (ImageView) convertView.findViewById(R.id.favouriteItemImage);
                this.viewHolder.title = (TextView) convertView.findViewById(R.id.favouriteItemTitle);
                this.viewHolder.info = (TextView) convertView.findViewById(R.id.favouriteItemInfo);
                this.viewHolder.dueDate = (TextView) convertView.findViewById(R.id.favouriteItemDueDate);
                this.viewHolder.saveDate = (TextView) convertView.findViewById(R.id.favouriteItemSaveDate);
                convertView.setTag(this.viewHolder);
            } else {
                this.viewHolder = (FavouriteViewHolder) convertView.getTag();
            }

            HashMap<String, Object> map = items.get(position);
            // Every key must be present; toString on a missing one throws, and the catch below
            // leaves the row as it was.
            String title = map.get("title").toString();
            String info = map.get("info").toString();
            String picName = map.get("image").toString();
            String dueDate = map.get("dueDate").toString();
            String saveDate = map.get("saveDate").toString();
            String pageUrl = map.get("url").toString();

            viewHolder.title.setText(title);
            viewHolder.info.setText(info);
            viewHolder.dueDate.setText(dueDate);
            viewHolder.saveDate.setText(saveDate);

            //显示pic_loading或叹号
            if (picName.equals("null")) {
                String uri = ImageDownloader.Scheme.DRAWABLE.wrap(R.drawable.pic_loading + "");
                ImageLoader.getInstance().displayImage(uri, viewHolder.image, imageOptions);
            } else if (picName.equals("fail")) {
                String uri = ImageDownloader.Scheme.DRAWABLE.wrap(R.drawable.pic_fail + "");
                ImageLoader.getInstance().displayImage(uri, viewHolder.image, imageOptions);
            } else {
                //动态显示今日建议图片
                String filePath = AppConstants.BASE_DIR_PATH + AppConstants.DEVICE_ID
                        + AppConstants.TODAY_PATH + "/" + picName;
                // The path joins BASE_DIR_PATH, DEVICE_ID, TODAY_PATH and the picture name. A name
                // with no matching file falls back to the fail drawable below.
                File imageFile = new File(filePath);

                if (imageFile.exists()) {
                    String imageUri = ImageDownloader.Scheme.FILE.wrap(filePath);
                    ImageLoader.getInstance().displayImage(imageUri, viewHolder.image, imageOptions);
                } else {
                    String uri = ImageDownloader.Scheme.DRAWABLE.wrap(R.drawable.pic_fail + "");
                    ImageLoader.getInstance().displayImage(uri, viewHolder.image, imageOptions);
                }
            }

            // info is passed as the description, and the raw picName, including "null" or "fail",
            // is forwarded unchanged to the opened page.
            ArticleClickListener articleClickListener = new ArticleClickListener(
                    this, pageUrl, picName, dueDate, title, info);
            viewHolder.back.setOnClickListener(articleClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches one favourite row's child views and is stored as the row view's tag.
     */
    private class FavouriteViewHolder {
        private LinearLayout back;
        private ImageView image;
        private TextView title;
        private TextView info;
        private TextView dueDate;
        private TextView saveDate;
    }
}
