/*
 * Binds a list of consultation records, each a HashMap of fields, into consult_record_list_item
 * rows. getView reads a record's status code and uses it to choose colours and arrow images, to
 * pick between the predicted or actual cost and the appointed or actual duration, and to decide
 * whether an evaluate button appears. Every row gets a ConsultActionClickListener, and unappraised
 * status-2 rows also get an EvaluateClickListener. Both listeners call back into this adapter, the
 * first through openOrderPage, which maps the same status codes to the consultation screens. Row
 * views are recycled through a view holder stored as each view's tag.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallFailActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallingActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultWaitActivity;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ConsultRecordAdapter extends BaseAdapter{

    /**
     * Package-private so the listeners in this package can build intents and start activities with
     * it.
     */
    Context context;
    private LayoutInflater inflater = null;

    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list show up once the adapter is notified; the initial empty list is discarded.
     */
    private ArrayList<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();

    /**
     * Holds the row currently being bound; it is reassigned at the start of every getView call, so
     * it only means something within that call.
     */
    private ConsultRecordViewHolder viewHolder;

    public ConsultRecordAdapter(Context context, ArrayList<HashMap<String, Object>> records) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // A fresh view is inflated and its children looked up once. A recycled view reuses the
            // holder saved in its tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.consult_record_list_item, null);

                viewHolder = new ConsultRecordViewHolder();
                viewHolder.arrow = (ImageView) convertView.findViewById(R.id.consultRecordListItemRightArrow);
                viewHolder.date = (TextView) convertView.findViewById(R.id.consultRecordListItemDate);
                viewHolder.state = (TextView) convertView.findViewById(R.id.consultRecordListItemState);
                viewHolder.orderTime = (TextView) convertView.findViewById(R.id.consultRecordListItemOrderTime);
                viewHolder.duration = (TextView) convertView.findViewById(R.id.consultRecordListItemAppointDuration);
                viewHolder.costAmount = (TextView) convertView.findViewById(R.id.consultRecordListItemCostAmount);
                viewHolder.evaluateButton = (Button) convertView.findViewById(R.id.consultRecordListItemEvaluate);
                viewHolder.back = (RelativeLayout) convertView.findViewById(R.id.consultRecordListItemBack);
                viewHolder.costState = (TextView) convertView.findViewById(R.id.consultRecordListItemCostState);
                viewHolder.durationState = (TextView) convertView.findViewById(R.id.consultRecordListItemDurationState);
                viewHolder.backImage = (ImageView) convertView.findViewById(R.id.consultRecordBackImage);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ConsultRecordViewHolder) convertView.getTag();
            }

            // Every field must be present with the type it is cast to here (String, Integer, Long,
            // Boolean). A missing key or another type throws, and the catch below leaves the
            // remaining child views showing whatever they held before.
            HashMap<String, Object> record = records.get(position);
            final String orderId = (String) record.get("id");
            final int status = (Integer) record.get("status");
            final int duration = (Integer) record.get("calldur");
            // The record time is in seconds and is scaled to milliseconds for Date; for example,
            // 1,500 becomes 1,500,000. The unboxed Long makes the multiplication run in long
            // arithmetic.
            long timestamp = (Long) record.get("timestamp") * 1000;
            final String actualCost = (String) record.get("actcost");
            final int appointDuration = (Integer) record.get("duedur");
            final String preCost = (String) record.get("precost");
            final boolean isAppraised = (Boolean) record.get("appraised");
            String desc = (String) record.get("desc");

            Date dateAndTime = new Date(timestamp);
            // The date pattern comes from a string resource, while the time of day is always
            // 24-hour HH:mm:ss. Both are formatted in the device's default time zone.
            SimpleDateFormat sdf1 = new SimpleDateFormat(context.getString(R.string.record_date_format));
            final String date = sdf1.format(dateAndTime);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
            final String orderTime = sdf2.format(dateAndTime);

            // Statuses 3, 5 and 6 are drawn gray. Status 2 is gray once appraised and red while
            // still unappraised. Every other status, including 0, 1 and 4, is red.
            if (status == 3 || status == 5 || status == 6) {
                AppUtils.displayDrawableImage(viewHolder.arrow, R.drawable.record_gray_arrow, false);
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.text_gray));
                AppUtils.displayDrawableImage(viewHolder.backImage, R.drawable.consult_record_back_gray, false);
            } else if (status == 2) {
                if (isAppraised) {
                    AppUtils.displayDrawableImage(viewHolder.arrow, R.drawable.record_gray_arrow, false);
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.text_gray));
                    AppUtils.displayDrawableImage(viewHolder.backImage, R.drawable.consult_record_back_gray, false);
                } else {
                    AppUtils.displayDrawableImage(viewHolder.arrow, R.drawable.record_red_arrow, false);
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.title_bar_back));
                    AppUtils.displayDrawableImage(viewHolder.backImage, R.drawable.consult_record_back_red, false);
                }
            } else {
                AppUtils.displayDrawableImage(viewHolder.arrow, R.drawable.record_red_arrow, false);
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.title_bar_back));
                AppUtils.displayDrawableImage(viewHolder.backImage, R.drawable.consult_record_back_red, false);
            }

            viewHolder.date.setText(date);
            viewHolder.orderTime.setText(orderTime);

            // Statuses 0, 1 and 4 show the predicted cost and all others show the actual cost,
            // each followed by the money unit string; for example, a precost of "30" is shown as
            // "30" plus that unit.
            if (status == 0 || status == 1 || status == 4) {
                viewHolder.costState.setText(context.getString(R.string.record_predict_cost));
                viewHolder.costAmount.setText(preCost + context.getString(R.string.unit_money));
            } else {
                viewHolder.costState.setText(context.getString(R.string.record_actual_cost));
                viewHolder.costAmount.setText(actualCost + context.getString(R.string.unit_money));
            }

            // Statuses 0, 1, 4, 5 and 6 show the appointed minutes. The rest, such as 2 and 3,
            // show the actual call length through formatDuration.
            if (status == 0 || status == 1 || status == 4 || status == 5 || status == 6) {
                viewHolder.durationState.setText(context.getString(R.string.record_appoint_duration));
                viewHolder.duration.setText(appointDuration + context.getString(R.string.unit_minute));
            } else {
                viewHolder.durationState.setText(context.getString(R.string.record_actual_duration));
                viewHolder.duration.setText(formatDuration(duration));
            }

            // Only an unappraised status-2 record shows the evaluate button, wired to a new
            // EvaluateClickListener for its order id; all other cases hide the button.
            if (status == 2) {
                if (isAppraised) {
                    viewHolder.evaluateButton.setVisibility(View.GONE);
                    viewHolder.evaluateButton.setBackgroundResource(R.drawable.fillet_btn_gray999_8px);
                    viewHolder.evaluateButton.setOnClickListener(null);
                    viewHolder.evaluateButton.setText(context.getString(R.string.record_already_evaluate));
                } else {
                    viewHolder.evaluateButton.setVisibility(View.VISIBLE);
                    viewHolder.evaluateButton.setBackgroundResource(R.drawable.fillet_btn_red_8px);
                    viewHolder.evaluateButton.setText(context.getString(R.string.record_go_to_evaluate));
                    EvaluateClickListener evaluateClickListener = new EvaluateClickListener(this, orderId);
                    viewHolder.evaluateButton.setOnClickListener(evaluateClickListener);
                }
            } else {
                viewHolder.evaluateButton.setVisibility(View.GONE);
            }

            // The state label comes straight from the record's desc field, independent of the
            // status code.
            viewHolder.state.setText(desc);

            // A new listener is attached on every bind, so a recycled row opens the page for its
            // current record rather than the one it showed before.
            ConsultActionClickListener clickListener = new ConsultActionClickListener(this, status, orderId);
            viewHolder.back.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the child views of one row and is stored as the row view's tag.
     */
    private class ConsultRecordViewHolder {
        RelativeLayout back;
        ImageView arrow;
        TextView date;
        TextView state;
        TextView orderTime;
        //咨询时长
        TextView duration;
        //费用金额
        TextView costAmount;
        Button evaluateButton;
        TextView costState;
        TextView durationState;
        ImageView backImage;
    }

    /**
     * Opens the screen for an order by status: 0 goes to ConsultWaitActivity and 1 to
     * ConsultCallingActivity. Statuses 2 and 3 go to CompleteConsultActivity, and 4, 5 and 6 go to
     * ConsultCallFailActivity, each given the order id under the "orderId" extra. Any other status
     * opens nothing. Package-private and reached from ConsultActionClickListener.
     */
    final void openOrderPage(int status, String orderId) {
        Intent intent = null;
        switch (status) {
            case 0:
                intent = new Intent(context, ConsultWaitActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
                break;

            case 1:
                intent = new Intent(context, ConsultCallingActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
                break;

            case 2:
                intent = new Intent(context, CompleteConsultActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
                break;

            case 3:
                intent = new Intent(context, CompleteConsultActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
                break;

            case 4:
                intent = new Intent(context, ConsultCallFailActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
                break;

            case 5:
                intent = new Intent(context, ConsultCallFailActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
                break;

            case 6:
                intent = new Intent(context, ConsultCallFailActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
                break;
        }
    }

    //格式化通话时长
    private String formatDuration(int duration) {
        // Splits a length in seconds into whole minutes and remaining seconds. For example, 125
        // gives 2 and 5, rendered as "2" plus the minute unit followed by "5" plus the second
        // unit. A zero part is left out, so 120 shows only the minutes.
        int minutes = duration / 60;
        int seconds = duration % 60;

        String durationFormat = "";

        if (minutes > 0) {
            durationFormat += minutes + context.getString(R.string.unit_minute);
        }

        if (seconds > 0) {
            durationFormat += seconds + context.getString(R.string.unit_second);
        }

        // Nothing was appended when both parts are zero or below, as for 0 or a negative length,
        // so the result falls back to zero seconds.
        if (durationFormat.equals("")) {
            durationFormat = "0" + context.getString(R.string.unit_second);
        }

        return durationFormat;
    }
}
