/*
 * Shows year, month and day wheels limited to the span from the AppUtils.getLmp* date to the
 * AppUtils.getDue* date, and reports the pick as strings. onCreate loads the span, fills the years
 * list and builds one BirthDateAdapter per wheel over shared lists, each positioned from the
 * selected numbers. The listener classes call the on*WheelChanged methods, which refill the lower
 * wheels' lists and store yearText, monthText and dayText. setDate must be called before onCreate
 * for its date to replace today's.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.WheelView;
import com.pelralia.peanutobstetrics.app.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 生日选择,分别设置了4个监听,3个滚轮,一个确定键
 */
public class BirthDatePickerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * The adapters share these lists by reference. fillMonths and fillDays clear and refill months
     * and days in place, so every adapter built on them sees the new contents.
     */
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    private WheelView yearWheel;//年 月 日
    WheelView monthWheel;
    WheelView dayWheel;
    BirthDateAdapter yearAdapter;//年 月 日 适配
    BirthDateAdapter monthAdapter;
    BirthDateAdapter dayAdapter;
    /**
     * Last label read from each wheel. The sure button passes these to the listener, and setDate
     * seeds them before any wheel moves.
     */
    private String yearText;//年 月 日
    private String monthText;
    private String dayText;
    private int selectedTextSize = 24;
    private int normalTextSize = 14;
    private TextView sureButton;//确定 取消
    private TextView cancelButton;
    /**
     * Set by setDate. If it is still false when onCreate runs, the picker starts on today's date.
     */
    private boolean initialized = false;//判断是否已经进行了初始化时间
    private OnDateSelectedListener listener;//确定时间监听
    private int selectedYear = getCurrentYear();//年 月 日
    private int selectedMonth = 1;
    private int selectedDay = 1;
    /**
     * setDate and getYearPosition recompute maxMonth. maxDay is the last day fillDays adds and is
     * set by updateDayLimits.
     */
    private int maxMonth;//最大月份 最大日
    private int maxDay;
    private View outerLayout;//外边 里面
    private View childLayout;
    /**
     * Bounds read from AppUtils in onCreate. The years list runs from startYear to endYear
     * inclusive and is empty if startYear is greater.
     */
    private int startYear;//开始年 月 日
    private int startMonth;
    private int startDay;
    private int endYear;//结束 月 日
    private int endMonth;
    private int endDay;
    /**
     * Day range for the selected year and month, written by updateDayLimits; getDayPosition counts
     * from firstDay to lastDay.
     */
    private int lastDay;//日滚轮最后一天 第一天
    private int firstDay;

    public BirthDatePickerDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_myinfo_changebirth);
        // The span must be loaded before setToday, initYears and the position methods run, because
        // they all compare against these bounds.
        startYear = AppUtils.getLmpYear();
        startMonth = AppUtils.getLmpMonth();
        startDay = AppUtils.getLmpDay();
        endYear = AppUtils.getDueYear();
        endMonth = AppUtils.getDueMonth();
        endDay = AppUtils.getDueDay();
        yearWheel = (WheelView) findViewById(R.id.wv_birth_year);
        monthWheel = (WheelView) findViewById(R.id.wv_birth_month);
        dayWheel = (WheelView) findViewById(R.id.wv_birth_day);
        outerLayout = findViewById(R.id.ly_myinfo_changebirth);//引入View
        childLayout = findViewById(R.id.ly_myinfo_changebirth_child);
        sureButton = (TextView) findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) findViewById(R.id.btn_myinfo_cancel);
        outerLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // A date given through setDate before creation is kept here; otherwise today's date is
        // used, which also sets maxMonth and the day limits.
        if (!initialized) {//设置显示成当天时间
            setToday();
        }
        initYears();
        // getYearPosition returns the offset from startYear, so 2024 in a 2023 to 2024 span gives
        // 1; it also recomputes maxMonth as a side effect.
        yearAdapter = new BirthDateAdapter(context, years, getYearPosition(selectedYear), selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(5);//设置条目个数
        yearWheel.setViewAdapter(yearAdapter);//设置适配
        yearWheel.setCurrentItem(getYearPosition(selectedYear));
        //月 日 相同
        fillMonths(maxMonth);
        // getMonthPosition calls updateDayLimits for selectedYear and selectedMonth, so maxDay,
        // firstDay and lastDay are current before fillDays and getDayPosition use them.
        monthAdapter = new BirthDateAdapter(context, months, getMonthPosition(selectedMonth), selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(getMonthPosition(selectedMonth));
        fillDays(maxDay);
        dayAdapter = new BirthDateAdapter(context, days, getDayPosition(selectedDay), selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(getDayPosition(selectedDay));
        //添加监听(3)滚轮改变监听
        yearWheel.addChangingListener(new BirthChangeListener(this));
        // 年滚轮滚动监听添加
        yearWheel.addScrollingListener(new YearScrollListener(this));
        monthWheel.addChangingListener(new MonthChangeListener(this));
        monthWheel.addScrollingListener(new MonthScrollListener(this));
        dayWheel.addChangingListener(new DayChangeListener(this));
        dayWheel.addScrollingListener(new DayScrollListener(this));
    }

    /**
     * 年 月 日 滚动
     */
    void onYearWheelChanged(WheelView wheel) {
        String _String = (String) yearAdapter.getItemText(wheel.getCurrentItem());
        yearText = _String;
        highlightSelected(_String, yearAdapter);
        //最大月 有一定改变 根据滚动时间改变
        int year = Integer.parseInt(_String);//滚动年 字符串按点 变 int
        selectedYear = year;
        // Called only for its side effect: maxMonth becomes the current month when the year is
        // this year, and 12 otherwise.
        getYearPosition(year);//同时更新最大月份
        fillMonths(maxMonth);// 月填充
        // The refilled months list gets a fresh adapter and the wheel moves to its first entry.
        // monthText is not updated here, which is why BirthChangeListener calls
        // onMonthWheelChanged next.
        monthAdapter = new BirthDateAdapter(context, months, 0, selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(0);// 选中第一个
    }

    /**
     * 月 滚动
     */
    void onMonthWheelChanged(WheelView wheel) {
        String _String = (String) monthAdapter.getItemText(wheel.getCurrentItem());
        monthText = _String;
        highlightSelected(_String, monthAdapter);
        int month = Integer.parseInt(_String);
        selectedMonth = month;
        // Called for its side effect through updateDayLimits, which sets maxDay, firstDay and
        // lastDay before fillDays reads maxDay.
        getMonthPosition(month);//同时更新日的范围
        fillDays(maxDay);
        // dayText stays unchanged until onDayWheelChanged runs, and both change listeners call it
        // right after this.
        dayAdapter = new BirthDateAdapter(context, days, 0, selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);
    }

    /**
     * 日 滚动 选择颜色
     */
    void onDayWheelChanged(WheelView wheel) {
        String _String = (String) dayAdapter.getItemText(wheel.getCurrentItem());
        highlightSelected(_String, dayAdapter);
        dayText = _String;
    }

    /**
     * 填充年
     */
    public void initYears() {

        // Appends startYear to endYear inclusive without clearing the list first; 2023 and 2024
        // give two entries.
        for (int i = startYear; i <= endYear; i++) {
            years.add(i + "");
        }
    }

    /**
     * 填充月 有关联进行填充
     */
    public void fillMonths(int max) {
        // Months run from 1 to 12 except in a boundary year. For a span from 2023-10 to 2024-07,
        // 2023 gives 10 to 12 and 2024 gives 1 to 7; when both bounds fall in one year the list
        // runs from startMonth to endMonth.
        int start = 1;
        int end = 12;
        months.clear();
        if (startYear == endYear) {
            start = startMonth;
            end = endMonth;
        } else {
            if (selectedYear == startYear) {
                start = startMonth;
            } else if (selectedYear == endYear) {
                end = endMonth;
            }
        }
        for (int i = start; i <= end; i++) {
            months.add(i + "");
        }
    }

    /**
     * 填充日
     */
    public void fillDays(int max) {
        days.clear();
        // Only the start month of the start year begins at startDay. A span starting on the 15th
        // with a max of 31 gives 15 to 31, which is 17 entries.
        int start = 1;
        if (selectedYear == startYear && selectedMonth == startMonth) {
            start = startDay;
        }
        for (int i = start; i <= max; i++) {
            days.add(i + "");
        }
    }

    public void setOnBirthSetListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The sure button notifies the listener, if one is set, and then falls through to dismiss.
        // The child layout returns without closing, and every other view closes the dialog.
        if (v == sureButton) {
            if (listener != null) {
                listener.onDateSet(yearText, monthText, dayText);
            }
        } else if (v == childLayout) {
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

    /**
     * 选择颜色
     */
    public void highlightSelected(String selectedText, BirthDateAdapter adapter) {
        // Compares labels: each view from getItemViews is cast to TextView; views whose text
        // equals selectedText get the selected style, and all others are reset to the normal
        // style.
        ArrayList<View> displayViews = adapter.getItemViews();
        int size = displayViews.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) displayViews.get(i);
            if (selectedText.equals(textView.getText().toString())) {
                textView.setTextSize(selectedTextSize);
                textView.setTextColor(Color.parseColor("#ff6c6a"));
            } else {
                textView.setTextSize(normalTextSize);
                textView.setTextColor(Color.parseColor("#555555"));
            }
        }
    }

    /**
     * Keeps the list reference rather than a copy, so getCount and getItemText reflect the list's
     * current contents.
     */
    class BirthDateAdapter extends AbstractWheelAdapter {
        ArrayList<String> list;

        protected BirthDateAdapter(Context context, ArrayList<String> list, int currentItem, int currentValue, int currentTextSize) {
            // The trailing arguments pass through unchanged. Callers supply the initial row index,
            // the selected text size and the normal text size, in that order.
            super(context, R.layout.item_birth_year, 0, currentItem, currentValue, currentTextSize);
            this.list = list;
            setItemTextResourceId(R.id.tempValue);//tv ID
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            View view = super.getView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + list.get(index);
        }
    }

    public int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12, which matches the month
        // labels.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 赋予当前时间
     */
    public void setToday() {
        setDate(getCurrentYear(), getCurrentMonth(), getCurrentDay());
        selectedYear = getCurrentYear();
        selectedDay = getCurrentDay();
        selectedMonth = getCurrentMonth();
    }

    /**
     * 赋予时间
     */
    public void setDate(int year, int month, int day) {
        // Calling this before the dialog is shown makes onCreate keep this date. For example,
        // setDate(2024, 2, 10) sets the texts to 2024, 2 and 10 and maxDay to 29, unless that
        // month is the end month.
        yearText = year + "";
        monthText = month + "";
        dayText = day + "";
        initialized = true;
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        if (year == getCurrentYear()) {
            maxMonth = getCurrentMonth();
        } else {
            maxMonth = 12;
        }
        updateDayLimits(year, month);
    }

    /**
     * tv 滚轮的索引
     */
    public int getYearPosition(int selected) {
        // Besides returning the index, this resets maxMonth. The index counts years from startYear
        // until the selected one, so a year outside the span yields the number of years in the
        // span.
        int i;
        int index = 0;
        if (selected != getCurrentYear()) {
            maxMonth = 12;
        } else {
            //最大月 有一定改变 根据滚动时间改变
            maxMonth = getCurrentMonth();
        }
        for (i = startYear; i <= endYear; i++) {
            if (i == selected) {
                break;
            }
            index++;
        }
        return index;
    }

    public int getMonthPosition(int selected) {
        // First refreshes the day limits for selectedYear and this month. The index is counted
        // from startMonth in the start year and from 1 otherwise: with startMonth 10, month 11 in
        // the start year gives 1, and month 3 in a later year gives 2.
        int i = 0;
        int index = 0;
        updateDayLimits(selectedYear, selected);
        if (selectedYear == startYear) {
            if (startYear == endYear) {
                for (i = startMonth; i <= endMonth; i++) {
                    if (selected == i) {
                        break;
                    }
                    index++;
                }
            } else {
                for (i = startMonth; i <= 12; i++) {
                    if (selected == i) {
                        break;
                    }
                    index++;
                }

            }
        } else {
            for (i = 1; i <= endMonth; i++) {
                if (selected == i) {
                    break;
                }
                index++;
            }
        }
        return index;
    }

    public int getDayPosition(int selected) {
        int i;
        // Counts from firstDay, so with firstDay 15 a selected day of 20 gives index 5. It depends
        // on updateDayLimits having already run for the current month.
        int index = 0;
        for (i = firstDay; i <= lastDay; i++) {
            if (selected == i) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * 按年月设置日的范围
     */

    public void updateDayLimits(int year, int month) {
        int i;
        // February gets 29 days when the year is divisible by 4 and not by 100, so 2024 gives 29
        // and 2023 gives 28. A month outside 1 to 12 matches no case and leaves the earlier limits
        // in place.
        boolean loopYear = false;
        loopYear = ((year % 4 == 0) && (year % 100 != 0));
        for (i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12: {
                    maxDay = 31;
                    lastDay = 31;
                }
                break;
                case 4:
                case 6:
                case 9:
                case 11: {
                    maxDay = 30;
                    lastDay = 30;
                }
                break;
                case 2: {
                    if (loopYear) {
                        maxDay = 29;
                        lastDay = 29;
                    } else {
                        maxDay = 28;
                        lastDay = 28;
                    }
                }
                break;
            }
        }
        // In the end month of the end year the last day is endDay, so a span ending on the 20th
        // cuts a 31-day month to 20 days.
        if (year == endYear && month == endMonth) {
            maxDay = endDay;
            lastDay = endDay;
        }
        if (year == startYear && month == startMonth) {
            firstDay = startDay;
        } else {
            firstDay = 1;
        }
    }


    /**
     * The values arrive as the stored label strings, such as 2024, 2 and 10, without zero padding.
     */
    public interface OnDateSelectedListener {
        public void onDateSet(String year, String month, String day);
    }

}
