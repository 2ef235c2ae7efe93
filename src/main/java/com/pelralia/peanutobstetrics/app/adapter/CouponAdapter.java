/*
 * Binds coupon records, each a HashMap with an amount, start and end dates and a used flag, into
 * coupon_list_item rows. getView formats the amount and the yyyy/MM/dd validity range. It then
 * uses the end date and the used flag to decide whether the coupon is drawn red or gray. Each
 * row's background gets a CouponEventClickListener holding this adapter. If binding fails, the row
 * is reset to the gray look with empty amount and date text.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CouponAdapter extends BaseAdapter {

    /**
     * Package-private so CouponEventClickListener can reach it.
     */
    Context context;
    private LayoutInflater inflater = null;

    private ArrayList<HashMap<String, Object>> coupons = new ArrayList<HashMap<String,Object>>();

    /**
     * Holds the row being bound and is reassigned on each getView call.
     */
    private CouponViewHolder viewHolder;

    public CouponAdapter(Context context, ArrayList<HashMap<String, Object>> coupons) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.coupon_list_item, null);

                viewHolder = new CouponViewHolder();
                viewHolder.back = (RelativeLayout) convertView.findViewById(R.id.relativeBack);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.couponItemBackImage);
                viewHolder.discount = (TextView) convertView.findViewById(R.id.couponItemDiscountNum);
                viewHolder.useTime = (TextView) convertView.findViewById(R.id.couponItemUseTime);
                viewHolder.symbol = (TextView) convertView.findViewById(R.id.couponItemMoneySymbol);
                viewHolder.coupon = (TextView) convertView.findViewById(R.id.couponItemCoupon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CouponViewHolder) convertView.getTag();
            }

            // Attached before any record data is read, so even a row whose data fails to parse
            // still has its click handler.
            viewHolder.back.setOnClickListener(new CouponEventClickListener(this));

            HashMap<String, Object> coupon = coupons.get(position);
            // The amount is stored as a string. It is parsed to a double, passed through
            // AppUtils.roundTo2Decimals and turned back into text. A non-numeric amount throws and
            // lands in the catch block.
            String amount = AppUtils.roundTo2Decimals(Double.valueOf((String) coupon.get("amount"))) + "";
            String dateStart = (String) coupon.get("datestart");
            String dateEnd = (String) coupon.get("dateend");
            Boolean used = (Boolean) coupon.get("used");

            Date startTime = AppUtils.parseDate(dateStart);
            Date dueTime = AppUtils.parseDate(dateEnd);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String startDate = sdf.format(startTime);
            String dueDate = sdf.format(dueTime);

            //截止日期再过一天(86400000毫秒)后视为过期
            boolean isDue = (dueTime.getTime()+86400000L < System.currentTimeMillis());
            // A coupon is shown gray when it is past due or used. With the grace period, a dueTime
            // at 00:00 stays red until 00:00 the next day. Through short-circuiting, the used flag
            // is only unboxed when the coupon is not past due.
            if (isDue || used) {
                AppUtils.displayDrawableImage(viewHolder.image, R.drawable.coupon_whole_gray, false);
                viewHolder.symbol.setTextColor(context.getResources().getColor(R.color.text_gray_666));
                viewHolder.discount.setTextColor(context.getResources().getColor(R.color.text_gray_666));
                viewHolder.coupon.setTextColor(context.getResources().getColor(R.color.text_gray_666));
            } else {
                AppUtils.displayDrawableImage(viewHolder.image, R.drawable.coupon_whole_red, false);
                viewHolder.symbol.setTextColor(context.getResources().getColor(R.color.title_bar_back));
                viewHolder.discount.setTextColor(context.getResources().getColor(R.color.title_bar_back));
                viewHolder.coupon.setTextColor(context.getResources().getColor(R.color.title_bar_back));
            }

            viewHolder.discount.setText(amount);
            // The range is the two yyyy/MM/dd strings joined by a hyphen, after the deadline label
            // text.
            viewHolder.useTime.setText(context.getString(R.string.coupon_deadline) + startDate + "-" + dueDate);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the row is forced to the gray look and its amount and date text is
            // cleared, so it never keeps values from a record it showed before. The tag check
            // skips this when no holder was attached yet.
            if (convertView != null && convertView.getTag() instanceof CouponViewHolder) {
                CouponViewHolder holder = (CouponViewHolder) convertView.getTag();
                AppUtils.displayDrawableImage(holder.image, R.drawable.coupon_whole_gray, false);
                holder.symbol.setTextColor(context.getResources().getColor(R.color.text_gray_666));
                holder.discount.setTextColor(context.getResources().getColor(R.color.text_gray_666));
                holder.coupon.setTextColor(context.getResources().getColor(R.color.text_gray_666));
                holder.discount.setText("");
                holder.useTime.setText("");
            }
        }

        return convertView;
    }

    /**
     * Caches one coupon row's child views; it is kept as the row view's tag and read back by the
     * catch block.
     */
    private class CouponViewHolder {
        RelativeLayout back;
        ImageView image;
        TextView discount;
        TextView useTime;
        TextView symbol;
        TextView coupon;
    }
}
