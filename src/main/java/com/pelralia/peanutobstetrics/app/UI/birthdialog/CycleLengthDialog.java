/*
 * Shows one wheel of 41 labels, the numbers 20 to 60 each followed by a unit string, and reports
 * the chosen position to an OnCycleSelectedListener. The wheel's changing listener calls
 * onWheelChanged, which highlights the current label and stores selectedIndex. The scrolling
 * listener only repeats the highlight when a scroll ends. Pressing sureButton hands the listener
 * the index, not the number, so index 0 stands for 20.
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

public class CycleLengthDialog extends Dialog implements
        View.OnClickListener {

    private WheelView cycleWheel;
    CycleWheelAdapter cycleAdapter;
    /**
     * Each entry maps the key "text" to the label shown on the wheel, and the position of an entry
     * in this list is what onClick reports.
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    private TextView sureButton, cancelButton;
    private LinearLayout contentLayout, backLayout;
    private int selectedTextSize = 16;
    private int normalTextSize = 12;
    /**
     * Position in items of the current choice. It starts at 0, so a wheel that is never moved
     * reports index 0, the value 20.
     */
    private int selectedIndex = 0;
    private Context context;
    private OnCycleSelectedListener listener;

    public CycleLengthDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;

        items = new ArrayList<HashMap<String, Object>>();
        // Builds 41 entries, 20 to 60 inclusive, so index i stands for 20 + i; for example, index
        // 8 is labelled 28 followed by the unit string.
        for (int i = 20; i <= 60; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("text", i + context.getString(R.string.unit_day2));
            items.add(item);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menstrual_cycle);
        bindViews();
        // Built after bindViews so that cycleWheel exists; the adapter reads its count and labels
        // from the outer items list and starts at selectedIndex.
        cycleAdapter = new CycleWheelAdapter(context,
                selectedIndex, selectedTextSize, normalTextSize);
        cycleWheel.setVisibleItems(5);
        cycleWheel.setViewAdapter(cycleAdapter);
        cycleWheel.setCurrentItem(selectedIndex);

        // The changing listener updates the stored selection and the highlight, while the
        // scrolling listener only re-highlights once a scroll stops.
        cycleWheel.addChangingListener(new CycleWheelChangedListener(CycleLengthDialog.this));
        cycleWheel.addScrollingListener(new CycleWheelScrollListener(CycleLengthDialog.this));
    }

    private void bindViews() {
        cancelButton = (TextView) findViewById(R.id.dialogCancel);
        sureButton = (TextView) findViewById(R.id.dialogDone);
        cycleWheel = (WheelView) findViewById(R.id.wvMenstrualCycle);
        contentLayout = (LinearLayout) findViewById(R.id.dialogMenstrualCycleDialog);
        backLayout = (LinearLayout) findViewById(R.id.dialogMenstrualCycleBack);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * Called by CycleWheelChangedListener on every change: it highlights the label at the wheel's
     * current position and records that position as the value that onClick later reports.
     */
    void onWheelChanged(WheelView wheel) {
        String current_day = (String) cycleAdapter.getItemText(wheel.getCurrentItem());
        highlightSelected(current_day, cycleAdapter, wheel.getCurrentItem());
        selectedIndex = wheel.getCurrentItem();
    }

    class CycleWheelAdapter extends AbstractWheelAdapter {

        protected CycleWheelAdapter(Context context, int defaultItemIndex,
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
         * Any failure, such as an index outside 0 to 40 or an entry without a "text" key, is
         * printed and yields an empty string, which then matches no visible label in
         * highlightSelected.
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
     * Compares the text of every item view the adapter currently holds with the chosen label. The
     * match gets the selected size and the title_bar_back color, and all others get the normal
     * size and text_gray. Each view must be a TextView or the cast throws.
     */
    public void highlightSelected(String text, CycleWheelAdapter cycleAdapter, int index) {

        ArrayList<View> views = cycleAdapter.getItemViews();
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
     * click on backLayout is consumed and leaves the dialog open, while cancelButton and
     * contentLayout close it without notifying anyone.
     */
    @Override
    public void onClick(View view) {
        if (view == sureButton) {
            if (listener != null) {
                listener.onCycleSelected(selectedIndex);
            }
        } else if (view == backLayout) {
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

    public void setOnCycleSelectedListener(OnCycleSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCycleSelectedListener {
        void onCycleSelected(int selectedIndex);
    }
}
