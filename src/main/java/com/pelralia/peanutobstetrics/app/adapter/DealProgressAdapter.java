/*
 * Binds a list of progress entries, each a HashMap with a title, a desc and a timestamp in
 * seconds, into deal_progress_item rows that read as a timeline. Each row shows the title and
 * description joined by the period-unit string, plus the date and the time of day. Row position
 * decides the look: the first row is highlighted with the red point and colour, later rows are
 * gray, and the last row hides its bottom connecting line.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DealProgressAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;

    /**
     * The constructor replaces this with the caller's list. Position 0 and the last index of this
     * list get special styling in getView.
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    private DealProgressViewHolder viewHolder;

    public DealProgressAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
                convertView = inflater.inflate(R.layout.deal_progress_item, null);

                viewHolder = new DealProgressViewHolder();
                viewHolder.point = (ImageView) convertView.findViewById(R.id.dealProgressItemPoint);
                viewHolder.text = (TextView) convertView.findViewById(R.id.dealProgressItemText);
                viewHolder.time = (TextView) convertView.findViewById(R.id.dealProgressItemTime);
                viewHolder.date = (TextView) convertView.findViewById(R.id.dealProgressItemDate);
                viewHolder.bottomLine = (ImageView) convertView.findViewById(R.id.dealProgressBottomLine);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DealProgressViewHolder) convertView.getTag();
            }

            HashMap<String, Object> map = items.get(position);

            // title and desc are read with toString, so a missing key makes this throw, and the
            // catch below leaves the row unbound.
            String match = map.get("title").toString() + context.getString(R.string.unit_period)
                    + map.get("desc").toString();

            viewHolder.text.setText(match);

            // Seconds are scaled to milliseconds as a long before the Date is built. The date and
            // the time are then formatted separately in the device's default time zone.
            long timestamp = (Long) map.get("timestamp") * 1000;
            Date dateAndTime = new Date(timestamp);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf1.format(dateAndTime);
            viewHolder.date.setText(date);

            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
            String time = sdf2.format(dateAndTime);
            viewHolder.time.setText(time);

            // Only the first entry is highlighted. Both branches set the colours and the point
            // image, so a recycled row never keeps the highlight it had at position 0.
            if (position == 0) {
                viewHolder.text.setTextColor(context.getResources().getColor(R.color.title_bar_back));
                viewHolder.time.setTextColor(context.getResources().getColor(R.color.title_bar_back));
                AppUtils.displayDrawableImage(viewHolder.point, R.drawable.complain_deal_progress_red_point, false);
            } else {
                viewHolder.text.setTextColor(context.getResources().getColor(R.color.text_gray_999));
                viewHolder.time.setTextColor(context.getResources().getColor(R.color.text_gray_999));
                AppUtils.displayDrawableImage(viewHolder.point, R.drawable.complain_deal_progress_gray_point, false);
            }

            // INVISIBLE rather than GONE hides the line on the last entry while keeping its space
            // in the layout. In a single-item list, position 0 is both highlighted and drawn
            // without a line.
            if (position == items.size()-1) {
                viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class DealProgressViewHolder {
        ImageView point;
        TextView text;
        TextView time;
        TextView date;
        ImageView bottomLine;
    }
}
