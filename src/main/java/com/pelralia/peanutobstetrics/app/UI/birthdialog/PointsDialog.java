/*
 * Shows one wheel over a caller-supplied list of labels and reports the chosen position to an
 * OnPointsSelectedListener. The wheel's changing listener calls onWheelChanged, which highlights
 * the current label and stores selectedIndex. The scrolling listener only repeats the highlight
 * when a scroll ends. Pressing sureButton passes the index, not the label, so the caller maps it
 * back through its own list.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.WheelView;
import com.pelralia.peanutobstetrics.app.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PointsDialog extends Dialog implements
        View.OnClickListener {

    private WheelView pointsWheel;
    PointsWheelAdapter pointsAdapter;
    /**
     * Replaced by the caller's list in the constructor; each map must hold its label under the key
     * "text".
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    private TextView sureButton, cancelButton;
    private LinearLayout contentLayout, backLayout;
    private int selectedTextSize = 16;
    private int normalTextSize = 12;
    /**
     * Position of the current choice in items. It starts at 0, so a wheel that is never moved
     * reports the first entry.
     */
    private int selectedIndex = 0;
    private Context context;
    private OnPointsSelectedListener listener;

    /**
     * The list is kept as given, and its size becomes the wheel's item count once onCreate builds
     * the adapter.
     */
    public PointsDialog(Context context, ArrayList<HashMap<String, Object>> items) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.items = items;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_points);
        bindViews();
        // Built after bindViews so that pointsWheel exists; the adapter reads labels from the
        // outer items list and starts highlighted at selectedIndex.
        pointsAdapter = new PointsWheelAdapter(context,
                selectedIndex, selectedTextSize, normalTextSize);
        pointsWheel.setVisibleItems(5);
        pointsWheel.setViewAdapter(pointsAdapter);
        pointsWheel.setCurrentItem(selectedIndex);

        pointsWheel.addChangingListener(new PointsWheelChangedListener(PointsDialog.this));
        pointsWheel.addScrollingListener(new PointsWheelScrollListener(PointsDialog.this));
    }

    private void bindViews() {
        cancelButton = (TextView) findViewById(R.id.dialogPointsCancel);
        sureButton = (TextView) findViewById(R.id.dialogPointsDone);
        pointsWheel = (WheelView) findViewById(R.id.wvPoints);
        contentLayout = (LinearLayout) findViewById(R.id.dialogUsePointsDialog);
        backLayout = (LinearLayout) findViewById(R.id.dialogUsePointsBack);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * Called by PointsWheelChangedListener on every change: it highlights the label at the wheel's
     * current position and records that position for onClick.
     */
    void onWheelChanged(WheelView wheel) {
        String current_day = (String) pointsAdapter.getItemText(wheel.getCurrentItem());
        highlightSelected(current_day, pointsAdapter, wheel.getCurrentItem());
        selectedIndex = wheel.getCurrentItem();
    }

    class PointsWheelAdapter extends AbstractWheelAdapter {

        protected PointsWheelAdapter(Context context, int defaultItemIndex,
                                     int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_birth_year, 0, defaultItemIndex, selectedTextSize, normalTextSize);
            setItemTextResourceId(R.id.tempValue);
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {

            return super.getView(index, cachedView, parent);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * A bad index, a missing "text" key or a null value is printed and gives an empty string,
         * which matches no visible label in highlightSelected.
         */
        @Override
        protected CharSequence getItemText(int index) {
            String text = "";

            try {
                text = items.get(index).get("text").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return text;
        }
    }

    /**
     * Sets the selected size and the title_bar_back color on every item view whose text equals the
     * chosen label, and the normal size and text_gray on all the others. Labels that appear more
     * than once in items are all highlighted together.
     */
    public void highlightSelected(String text, PointsWheelAdapter pointsAdapter, int index) {

        ArrayList<View> views = pointsAdapter.getItemViews();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) views.get(i);
            String cur = tv.getText().toString();
            if (text.equals(cur)) {
                tv.setTextSize(selectedTextSize);
                tv.setTextColor(context.getResources().getColor(R.color.title_bar_back));
            } else {
                tv.setTextSize(normalTextSize);
                tv.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        }

    }

    /**
     * sureButton passes selectedIndex to the listener, if one is set, and closes the dialog. A
     * click on backLayout is consumed and the dialog stays open, while cancelButton and
     * contentLayout close it without notifying anyone.
     */
    @Override
    public void onClick(View view) {
        if (view == sureButton) {
            if (listener != null) {
                listener.onPointsSelected(selectedIndex);
            }
        } else if (view == backLayout) {
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

    public void setOnPointsSelectedListener(OnPointsSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPointsSelectedListener {
        void onPointsSelected(int selectedIndex);
    }
}
