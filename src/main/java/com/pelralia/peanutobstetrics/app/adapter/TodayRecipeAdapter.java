/*
 * Shows recipe entries taken from a list of string-keyed maps, with each row holding a full-width
 * image and its description. A row click creates a TodayRecipeClickListener carrying the entry's
 * URL, thumbnail name, due date, title and description. That listener calls back into
 * formatWeekAndDay to turn the due date into text.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TodayRecipeAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, Object>> items;
    private TodayRecipeHolder holder;
    private DisplayImageOptions imageOptions;
    private int screenWidth;


    public TodayRecipeAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        // Read once at construction and reused to size every row's image.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        imageOptions = AppUtils.buildDisplayOptions(true);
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
                convertView = inflater.inflate(R.layout.today_recipe_item, null);
                holder = new TodayRecipeHolder();
                holder.backLayout = (LinearLayout) convertView.findViewById(R.id.linearBack);
                holder.image = (ImageView) convertView.findViewById(R.id.recipeItemImage);
                holder.text = (TextView) convertView.findViewById(R.id.recipeItemText);
                convertView.setTag(holder);
            } else {
                holder = (TodayRecipeHolder) convertView.getTag();
            }
            HashMap<String, Object> item = items.get(position);

            // Every listed key must be present. A missing key throws on toString, the catch only
            // prints it, and the row is left partly bound.
            String title = item.get("recipe_title").toString();
            String desc = item.get("recipe_desc").toString();
            String url = item.get("recipe_url").toString();
            String picName = item.get("recipe_thumbnail").toString();
            String recipeImageUrl = item.get("recipe_image").toString();
            // The due date must be stored as an Integer; any other type fails the cast and is
            // handled like a missing key.
            int dueDate = (Integer) item.get("recipe_due_date");
            //set image
            LinearLayout.LayoutParams imageLp =
                    (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            imageLp.width = screenWidth;
            // The height keeps a 16:9 ratio to the width. For a 1080-pixel screen, 1080*9/16 gives
            // 607 after integer division.
            imageLp.height = (screenWidth * 9) / 16;
            holder.image.setLayoutParams(imageLp);
            ImageLoader.getInstance().displayImage(recipeImageUrl, holder.image, imageOptions);
            // Only the description is shown; the title is passed on to the click listener.
            holder.text.setText(desc);
            holder.backLayout.setOnClickListener(new TodayRecipeClickListener(this, url, picName, dueDate, title, desc));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class TodayRecipeHolder {
        LinearLayout backLayout;
        ImageView image;
        TextView text;
    }

    /**
     * Format the due date
     */
    final String formatWeekAndDay(int dueDate) {
        // The number is shifted up by one before it is split into weeks and days. For example, 12
        // becomes 13, giving 1 week and 6 days. An input of -1 becomes 0, which falls back to the
        // "0" plus day text.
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
