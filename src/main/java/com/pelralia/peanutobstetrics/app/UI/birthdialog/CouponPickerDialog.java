/*
 * Shows a single wheel of coupons and reports the chosen row's index. The caller passes a list of
 * maps whose "text" entries become labels, and CouponAdapter reads that list for its count and
 * labels. onCreate builds the adapter at selectedIndex and attaches CouponChangeListener, which
 * updates selectedIndex and highlighting, and CouponScrollListener, which re-highlights when
 * scrolling stops. The done button passes selectedIndex to OnCouponSelectedListener before the
 * dialog closes.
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

/**
 * 优惠券选择
 */
public class CouponPickerDialog extends Dialog implements View.OnClickListener {
    private ArrayList<HashMap<String, Object>> coupons = new ArrayList<>();
    private LinearLayout dialogLayout;//旁边 View
    private LinearLayout backLayout;
    private TextView cancelButton;//取消 确定
    private TextView doneButton;
    private WheelView couponWheel;//滚动选择优惠券
    CouponAdapter couponAdapter;//适配器
    private int textSizeSelected = 16;//列表值选中字号 非选中字号
    private int textSizeNormal = 12;
    /**
     * Starts at 0 and is updated from the wheel on each change; the done button reports this
     * value.
     */
    private int selectedIndex = 0;//滚轮选中序号
    private OnCouponSelectedListener listener;//选中监听
    private Context context;

    public CouponPickerDialog(Context context, ArrayList<HashMap<String, Object>> coupons) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_coupon);
        initViews();
        couponAdapter = new CouponAdapter(context, selectedIndex, textSizeSelected, textSizeNormal);
        couponWheel.setVisibleItems(5);
        couponWheel.setViewAdapter(couponAdapter);
        couponWheel.setCurrentItem(selectedIndex);
        couponWheel.addChangingListener(new CouponChangeListener(this));
        couponWheel.addScrollingListener(new CouponScrollListener(this));
    }

    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.dialogCouponCancel);
        doneButton = (TextView) findViewById(R.id.dialogCouponDone);
        couponWheel = (WheelView) findViewById(R.id.wvCoupon);
        dialogLayout = (LinearLayout) findViewById(R.id.dialogChooseCouponDialog);//外面
        // Clicks on backLayout are swallowed in onClick, while clicks on dialogLayout and cancel
        // close the dialog.
        backLayout = (LinearLayout) findViewById(R.id.dialogChooseCouponBack);//里 以包住 点击 穿透下来
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    void onCouponWheelChanged(WheelView wheel) {
        String _String = (String) couponAdapter.getItemText(wheel.getCurrentItem());
        highlightSelected(_String, couponAdapter);//颜色修改
        // The stored index is the wheel row, which is also the coupon's position in the list.
        selectedIndex = wheel.getCurrentItem();

    }

    public void highlightSelected(String selectedText, CouponAdapter adapter) {
        ArrayList<View> displayViews = adapter.getItemViews();
        int size = displayViews.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) displayViews.get(i);
            // Labels carry an index prefix, so two coupons with the same text still get distinct
            // labels and are matched separately.
            if (selectedText.equals(textView.getText().toString())) {
                textView.setTextSize(textSizeSelected);
                textView.setTextColor(context.getResources().getColor(R.color.title_bar_back));
            } else {
                textView.setTextSize(textSizeNormal);
                textView.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Done reports the index to the listener if one is set and then falls through to dismiss.
        // backLayout returns without closing, and every other view closes the dialog.
        if (v == doneButton) {//确定 回调监听
            if (listener != null) {
                listener.onCouponSelected(selectedIndex);
            }
        } else if (v == backLayout) {
            return;
        } else {//旁边 注销对话框
            dismiss();
        }
        dismiss();//确定注销对话（返回给外的参数即可）
    }


    /**
     * 选中回调
     */
    public interface OnCouponSelectedListener {
        void onCouponSelected(int index);
    }

    public void setOnCouponSelectedListener(OnCouponSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the dialog's coupons field directly, so its count and labels follow that list.
     */
    class CouponAdapter extends AbstractWheelAdapter {

        protected CouponAdapter(Context context, int currentItem, int currentValue, int currentTextSize) {
            super(context, R.layout.item_birth_year, 0, currentItem, currentValue, currentTextSize);
            setItemTextResourceId(R.id.tempValue);
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            View view = super.getView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // A label is the index, a hash sign and the map's text, so index 2 with text A gives
            // 2#A. A missing entry or text value is caught, its trace is printed, and an empty
            // label is returned.
            String s = "";
            try {
                HashMap<String, Object> map = coupons.get(index);
                s = index + "#" + map.get("text").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }
}
