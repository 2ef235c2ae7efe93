/*
 * Lists article entries from string-keyed maps, each with a title, a description and a thumbnail
 * read from local files. The picture name decides the image. "null" shows the loading drawable and
 * "fail" shows the failure drawable. Any other name is looked up under the device's today
 * directory, with the failure drawable used when the file is absent. Row clicks go through
 * TodaySuggestionClickListener, which calls back into formatWeekAndDay.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TodaySuggestionAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, Object>> items;
    private TodaySuggestionHolder holder;

    public TodaySuggestionAdapter(Context context,
                                  ArrayList<HashMap<String, Object>> items) {
        try {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.today_suggestion_list_item_1_0, null);
                holder = new TodaySuggestionHolder();
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.today_suggestion_list_title);
                holder.infoView = (TextView) convertView
                        .findViewById(R.id.today_suggestion_list_info);
                holder.backLayout = (LinearLayout) convertView.findViewById(R.id.today_suggestion_list_back);
                holder.imageView = (ImageView) convertView.findViewById(R.id.today_suggestion_list_image);
                convertView.setTag(holder);
            } else {
                holder =
                        (TodaySuggestionHolder) convertView
                                .getTag();
            }

            HashMap<String, Object> item = items.get(position);
            // The title, description and picture name are cast to String, and the due date to
            // Integer. A wrong type throws ClassCastException, which the catch prints while the
            // row stays partly bound.
            String title = (String) item.get("period_article_title");
            holder.titleView.setText(title);
            String content = (String) item.get("period_article_desc");
            holder.infoView.setText(content);
            String imageName = (String) item.get("period_article_pic_name");
            int dueDate = (Integer) item.get("period_article_due_date");
            // The listener gets the whole map so that it reads the page URL at click time rather
            // than at bind time.
            holder.backLayout.setOnClickListener(new TodaySuggestionClickListener(this, item, imageName, dueDate, title, content));
            // The picture name is compared as text, so these markers are the strings "null" and
            // "fail", not a null reference.
            if (imageName.equals("null")) {
                AppUtils.displayDrawableImage(holder.imageView, R.drawable
                        .list_pic_loading, false);
            } else if (imageName.equals("fail")) {
                AppUtils.displayDrawableImage(holder.imageView, R.drawable
                        .list_pic_load_failed, false);
            } else {
                // The path joins the base directory, device id and today path with a slash and the
                // file name.
                String imageUrl = AppConstants.BASE_DIR_PATH +
                        AppConstants.DEVICE_ID +
                        AppConstants.TODAY_PATH + "/" +
                        imageName;

                // check if the image file exists
                File photo = new File(imageUrl);
                // Existence is checked first, so a file that is not yet on disk shows the failure
                // drawable.
                if (photo.exists()) {
                    AppUtils.displayFileImage(holder.imageView, imageUrl);
                } else {
                    AppUtils.displayDrawableImage(holder.imageView, R.drawable.list_pic_load_failed, false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class TodaySuggestionHolder {
        public TextView titleView;
        public TextView infoView;
        public LinearLayout backLayout;
        public ImageView imageView;
    }


    /**
     * Format the due date
     */
    final String formatWeekAndDay(int dueDate) {
        // Uses the same shift-by-one split as TodayRecipeAdapter. For example, 6 becomes 7, giving
        // 1 week and no day part, and 20 becomes 21, giving 3 weeks.
        dueDate++;
        int week = dueDate / 7;
        int day = dueDate % 7;
        String result = (week == 0 ? "" : week + context.getString(R.string.today_title_week))
                + (day == 0 ? "" : day + context.getString(R.string.today_title_day));
        if (result.equals("")) {
            result = "0" + context.getString(R.string.today_title_day);
        }
        return result;
    }

}
