/*
 * When the year wheel stops scrolling, re-highlights its current row through the dialog's
 * yearAdapter; scroll start is ignored. yearAdapter is assigned only once, in onCreate.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelScrollingListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

// 年滚轮滚动监听
class YearScrollListener implements OnWheelScrollingListener {
    final BirthDatePickerDialog dialog;

    YearScrollListener(BirthDatePickerDialog birthDatePickerDialog) {
        this.dialog = birthDatePickerDialog;
    }

    public void onScrollingStarted(WheelView wheel) {

    }

    /**
     * 年滚轮结束调用
     */
    public void onScrollingFinished(WheelView wheel) {
        String _String = (String) dialog.yearAdapter.getItemText(wheel.getCurrentItem());
        dialog.highlightSelected(_String, dialog.yearAdapter);
    }
}
