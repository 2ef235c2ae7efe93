package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all its rows, for use inside a ScrollView: it takes its full height
 * and never scrolls by itself.
 */
public class NotScrollListview extends ListView {

    public NotScrollListview(Context context) {
        super(context);
    }

    public NotScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can hold makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
