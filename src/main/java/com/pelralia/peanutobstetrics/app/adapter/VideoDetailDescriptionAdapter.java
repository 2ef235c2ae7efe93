/*
 * Lists description sections, each a map whose "title" and "content" texts fill two text views. A
 * new row is inflated and its views are cached in a holder set as its tag; a recycled row reuses
 * that holder.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoDetailDescriptionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> items;
    /**
     * Holds the views of the last bound row only and is reassigned on each getView call.
     */
    private VideoDetailHolder holder;

    public VideoDetailDescriptionAdapter(Context context,
                                         ArrayList<HashMap<String, String>> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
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
                convertView = inflater
                        .inflate(R.layout.video_detail_description_item, null);
                holder = new VideoDetailHolder();
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.videoDetailDescriptionTitle);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.videoDetailDescriptionInfo);
                convertView.setTag(holder);
            } else {
                holder = (VideoDetailHolder)convertView.getTag();
            }

            // A missing "title" or "content" key yields null, which setText shows as empty text.
            HashMap<String, String> description = items.get(position);
            holder.titleView.setText(description.get("title"));
            holder.contentView.setText(description.get("content"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If binding throws, the error is printed and the view is still returned as far as it was
        // bound.
        return convertView;
    }

    private class VideoDetailHolder {
        public TextView titleView;
        public TextView contentView;
    }

}
