/*
 * Lets the user pick a date on three linked wheels, bounded below by the start date from AppUtils
 * and above by today. onCreate seeds the selection from setDate or from today. It then builds the
 * year, month and day wheels in that order, because each index helper leaves behind bounds
 * (maxMonth, maxDay, firstDay, lastDay) that the next step reads. A year or month change refills
 * the lists below it in place and installs fresh adapters positioned on their first entry; the
 * listener classes chain these handlers. The chosen values are kept as strings and passed to
 * OnDateSelectedListener when sureButton is pressed.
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

public class LastMenstruationDialog extends Dialog implements
        View.OnClickListener {

    public interface OnDateSelectedListener {

        void onDateSelected(String year, String month, String day);

    }

    private WheelView yearWheel;
    WheelView monthWheel, dayWheel;
    DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;
    private ArrayList<String> yearList = new ArrayList<String>();
    private ArrayList<String> monthList = new ArrayList<String>();
    private ArrayList<String> dayList = new ArrayList<String>();
    private View menstruationLayout, menstruationPartLayout;
    private TextView sureButton, cancelButton;
    /**
     * Earliest selectable date, read from AppUtils in onCreate; the month and day lists start from
     * it only in its own year and month.
     */
    private int minYear, minMonth, minDay;
    /**
     * Today's date, captured once in onCreate with a 1-based month. It caps the year list and,
     * within the current year and month, the months and days.
     */
    private int currentYear, currentMonth, currentDay;
    private int selectedYear = getCurrentYear();
    private int selectedMonth = 1;
    private int selectedDayOfMonth = 1;
    /**
     * Selected values as plain decimal strings without padding, for example "3" rather than "03";
     * these three are what onClick hands to the listener.
     */
    private String selectedYearText, selectedMonthText, selectedDay;
    /**
     * Bounds shared across calls and recomputed as side effects: maxMonth by setDate and
     * getYearIndex, and maxDay, firstDay and lastDay by updateDaysInMonth. fillDays and
     * getDayIndex read them, so they must reflect the current year and month before those calls.
     */
    private int maxMonth, maxDay, firstDay, lastDay;
    private int selectedTextSize = 24;
    private int normalTextSize = 14;
    private Context context;
    private boolean initialized = false;
    private OnDateSelectedListener dateListener;

    public LastMenstruationDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_last_menstruation);
        minYear = AppUtils.getCycleStartYear();
        minMonth = AppUtils.getCycleStartMonth();
        minDay = AppUtils.getCycleStartDay();
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12, the form used by every list and
        // comparison here.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        yearWheel = (WheelView) findViewById(R.id.wv_last_year);
        monthWheel = (WheelView) findViewById(R.id.wv_last_month);
        dayWheel = (WheelView) findViewById(R.id.wv_last_day);
        menstruationLayout = findViewById(R.id.ly_last_menstruation);
        menstruationPartLayout = findViewById(R.id.ly_last_menstruation_part);
        sureButton = (TextView) findViewById(R.id.btn_last_sure);
        cancelButton = (TextView) findViewById(R.id.btn_last_cancel);
        menstruationLayout.setOnClickListener(this);
        menstruationPartLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Skipped when setDate ran before the dialog was first shown, so a caller-supplied date is
        // kept.
        if (!initialized) {
            resetToToday();   // 默认设定为今天（阳历）
        }

        // The order matters: getYearIndex sets maxMonth, getMonthIndex runs updateDaysInMonth for
        // maxDay, firstDay and lastDay, and fillDays and getDayIndex then rely on those values.
        fillYears();
        yearAdapter = new DateWheelAdapter(context, yearList, getYearIndex(selectedYear),
                selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(getYearIndex(selectedYear));

        fillMonths(maxMonth);
        monthAdapter = new DateWheelAdapter(context, monthList, getMonthIndex(selectedMonth),
                selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(getMonthIndex(selectedMonth));

        fillDays(maxDay);
        dayAdapter = new DateWheelAdapter(context, dayList, getDayIndex(selectedDayOfMonth),
                selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(getDayIndex(selectedDayOfMonth));

        // Listeners are attached only after all three wheels have adapters, because a year change
        // also reads and resets the month and day wheels.
        yearWheel.addChangingListener(new YearWheelChangedListener(LastMenstruationDialog.this));
        yearWheel.addScrollingListener(new YearWheelScrollListener(LastMenstruationDialog.this));
        monthWheel.addChangingListener(new MonthWheelChangedListener(LastMenstruationDialog.this));
        monthWheel.addScrollingListener(new MonthWheelScrollListener(LastMenstruationDialog.this));
        dayWheel.addChangingListener(new DayWheelChangedListener(LastMenstruationDialog.this));
        dayWheel.addScrollingListener(new DayWheelScrollListener(LastMenstruationDialog.this));

    }

    /**
     * Parses the chosen year, refills monthList for it and installs a new month adapter positioned
     * on the first month offered. The getYearIndex call is made only for its side effect on
     * maxMonth. The day wheel is left as it is here, because YearWheelChangedListener follows up
     * with onMonthWheelChanged and onDayWheelChanged.
     */
    void onYearWheelChanged(WheelView wheel) {
        selectedYearText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
        highlightSelected(selectedYearText, yearAdapter);
        this.selectedYear = Integer.parseInt(selectedYearText);
        getYearIndex(selectedYear);
        fillMonths(maxMonth);
        monthAdapter = new DateWheelAdapter(context, monthList, 0,
                selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(0);
    }

    /**
     * Appends minYear through currentYear in order, so the year at index i is minYear + i; with
     * 2015 and 2017 the list is 2015, 2016, 2017.
     */
    public void fillYears() {
        for (int i = minYear; i <= currentYear; i++) {
            yearList.add("" + i);
        }
    }
    /**
     * The range depends on selectedYear: only the first year starts at minMonth, and only the
     * current year stops at currentMonth. When minYear equals currentYear both limits apply, so
     * minMonth 3 and currentMonth 7 give 3 to 7.
     */
    public void fillMonths(int month) {
        monthList.clear();
        int startmonth, endmonth;

        //设置月份列表的初始值范围
        if (minYear == currentYear) {
            startmonth = minMonth;
            endmonth = currentMonth;
        } else {
            if (selectedYear == minYear) {
                startmonth = minMonth;
                endmonth = 12;
            } else if (selectedYear == currentYear) {
                startmonth = 1;
                endmonth = currentMonth;
            } else {
                startmonth = 1;
                endmonth = 12;
            }

        }

        for (int i = startmonth; i <= endmonth; i++) {
            monthList.add("" + i);
        }
    }

    /**
     * Fills the days from 1, or from minDay for the start month of the start year, up to the given
     * last day. selectedYear and selectedMonth must already hold the new values. If minDay is
     * greater than day, the list stays empty.
     */
    public void fillDays(int day) {
        dayList.clear();
        int startday, endday;
        //设置日期列表的初始值范围
        if (selectedYear == minYear && selectedMonth == minMonth) {
            startday = minDay;
            endday = day;
        } else {
            startday = 1;
            endday = day;
        }
        for (int i = startday; i <= endday; i++) {
            dayList.add("" + i);
        }
    }

    /**
     * Parses the chosen month, then calls getMonthIndex only for its side effect:
     * updateDaysInMonth sets maxDay for selectedYear and this month, and fillDays uses it as the
     * last day. The new day adapter starts on index 0, the earliest allowed day.
     */
    void onMonthWheelChanged(WheelView wheel) {
        selectedMonthText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
        highlightSelected(selectedMonthText, monthAdapter);
        this.selectedMonth = Integer.parseInt(selectedMonthText);
        getMonthIndex(selectedMonth);
        fillDays(maxDay);
        dayAdapter = new DateWheelAdapter(context, dayList, 0,
                selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);
    }

    /**
     * Keeps the label itself, so selectedDay stays a string and is never parsed.
     */
    void onDayWheelChanged(WheelView wheel) {
        String current_day = (String) dayAdapter.getItemText(wheel.getCurrentItem());
        highlightSelected(current_day, dayAdapter);
        selectedDay = current_day;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    /**
     * sureButton sends the three text fields to the listener, if one is set, and closes the
     * dialog. A click on menstruationPartLayout is consumed so the dialog stays open, while
     * cancelButton and menstruationLayout close it.
     */
    @Override
    public void onClick(View view) {
        if (view == sureButton) {
            if (dateListener != null) {
                dateListener.onDateSelected(selectedYearText, selectedMonthText, selectedDay);
            }
        } else if (view == menstruationPartLayout) {
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

    /**
     * Holds one of the dialog's String lists by reference, and fillMonths and fillDays clear and
     * refill that same list object.
     */
    class DateWheelAdapter extends AbstractWheelAdapter {

        ArrayList<String> items;

        protected DateWheelAdapter(Context context, ArrayList<String> items, int defaultItemIndex,
                                   int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_birth_year, 0, defaultItemIndex, selectedTextSize, normalTextSize);
            this.items = items;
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
         * An index outside the list throws IndexOutOfBoundsException from ArrayList instead of
         * returning an empty label.
         */
        @Override
        protected CharSequence getItemText(int index) {
            return "" + items.get(index);
        }
    }

    /**
     * Marks every item view whose text equals the chosen label with the selected size and a fixed
     * highlight color, and resets all others to the normal size and a fixed gray. Each view must
     * be a TextView.
     */
    public void highlightSelected(String text, DateWheelAdapter dateAdapter) {
        ArrayList<View> views = dateAdapter.getItemViews();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) views.get(i);
            String cur = tv.getText().toString();
            if (text.equals(cur)) {
                tv.setTextSize(selectedTextSize);
                tv.setTextColor(Color.parseColor("#ff6c6a"));
            } else {
                tv.setTextSize(normalTextSize);
                tv.setTextColor(Color.parseColor("#555555"));
            }
        }
    }

    public int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Seeds the selected fields, the text fields and the bounds from today's date by way of
     * setDate.
     */
    public void resetToToday() {
        setDate(getCurrentYear(), getCurrentMonth(), getCurrentDay());
        selectedYear = getCurrentYear();
        selectedDayOfMonth = getCurrentDay();
        selectedMonth = getCurrentMonth();
    }

    /**
     * Records a date both as the numeric selection and as the text that onClick reports, marks the
     * dialog initialized, and recomputes maxMonth and the day bounds for that year and month. The
     * month is 1-based, and when this is called before show it decides where the wheels start.
     */
    public void setDate(int year, int month, int dayOfMonth) {
        selectedYearText = year + "";

        selectedMonthText = month + "";

        selectedDay = dayOfMonth + "";

        initialized = true;
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDayOfMonth = dayOfMonth;
        if (year == getCurrentYear()) {
            maxMonth = getCurrentMonth();
        } else {
            maxMonth = 12;
        }
        updateDaysInMonth(year, month);
    }

    /**
     * Returns year - minYear for a year within minYear to currentYear; for example, 2016 with
     * minYear 2015 gives 1. A year outside that range yields currentYear - minYear + 1, one past
     * the last index. It also resets maxMonth to 12, or to currentMonth for the current year.
     */
    public int getYearIndex(int year) {

        // 初始化最后一个月的值
        if (year != getCurrentYear()) {
            maxMonth = 12;
        } else {
            maxMonth = getCurrentMonth();
        }
        // 从最小可选年份开始计算下标
        int index = 0;
        for (int i = minYear; i <= currentYear; i++) {
            if (year == i) {
                break;
            } else {
                index++;
            }
        }
        return index;
    }

    /**
     * Returns the position of month within the range fillMonths builds for selectedYear. In the
     * start year with minMonth 4, month 6 gives 2; in other years month 6 gives 5. It first calls
     * updateDaysInMonth, so every call also refreshes maxDay, firstDay and lastDay.
     */
    public int getMonthIndex(int month) {
        int index = 0;
        // 初始化最后一月的日期
        updateDaysInMonth(selectedYear, month);
        int startmonth, endmonth;
        if (selectedYear == minYear) {
            if (minYear == currentYear) {
                startmonth = minMonth;
                endmonth = currentMonth;
            } else {
                startmonth = minMonth;
                endmonth = 12;
            }
            int i = startmonth;
            for (; i <= endmonth; i++) {
                if (month == i) {
                    break;
                } else {
                    index++;
                }
            }
        } else {
            startmonth = 1;
            endmonth = selectedYear == currentYear ? currentMonth : 12;
            int i = startmonth;
            for (; i <= endmonth; i++) {
                if (month == i) {
                    break;
                } else {
                    index++;
                }
            }
        }
        return index;
    }

    /**
     * Returns day - firstDay using the bounds last set by updateDaysInMonth; for example, firstDay
     * 10 and day 15 give 5. A day past lastDay yields the length of the range.
     */
    public int getDayIndex(int day) {
        int index = 0;
        int i = firstDay;
        for (; i <= lastDay; i++) {
            if (day == i) {
                break;
            } else {
                index++;
            }
        }
        return index;
    }

    /**
     * 设置月份的最后一日的值
     *
     * @param month
     */
    public void updateDaysInMonth(int year, int month) {
        // 是否闰年
        boolean leap_year = year % 4 == 0 && year % 100 != 0 ? true : false;
        // Sets maxDay and lastDay to the month length: 31 for months 1, 3, 5, 7, 8, 10 and 12, and
        // 30 for 4, 6, 9 and 11. February gets 29 when the year is divisible by 4 and not by 100,
        // otherwise 28, so 2024 gives 29 and 2023 gives 28. A month outside 1 to 12 leaves both
        // values unchanged.
        for (int i = 1; i <= 12; ++i) {
            switch (month) {
                case 1:           /* 大月 31天 */
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    maxDay = 31;
                    lastDay = 31;
                    break;
                case 4:           /* 小月 30天 */
                case 6:
                case 9:
                case 11:
                    maxDay = 30;
                    lastDay = 30;
                    break;
                case 2:           /* 平年 28天 润年 29天 */
                    if (leap_year) {
                        maxDay = 29;
                        lastDay = 29;
                    } else {
                        maxDay = 28;
                        lastDay = 28;
                    }
                    break;
            }
        }
        // In the current month the last day becomes today, so no later day is offered; with today
        // the 9th, the days stop at 9.
        if (year == currentYear && month == currentMonth) {
            maxDay = currentDay;
            lastDay = currentDay;
        }
        // Only the start month of the start year begins at minDay; every other month begins at 1.
        if (year == minYear && month == minMonth) {
            firstDay = minDay;
        } else {
            firstDay = 1;
        }


    }
}
