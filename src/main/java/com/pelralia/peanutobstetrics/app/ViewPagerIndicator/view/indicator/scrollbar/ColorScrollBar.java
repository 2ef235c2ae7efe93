package com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bar of one colour under the current tab of a ScrollIndicatorView.
 */
public class ColorScrollBar {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int height;
    /**
     * 0: as wide as the tab.
     */
    private int width = 0;

    public ColorScrollBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Draws the bar centred on centerX, resting on bottom.
     */
    public void draw(Canvas canvas, float centerX, int bottom, int tabWidth) {
        float barWidth = width > 0 ? width : tabWidth;
        canvas.drawRect(centerX - barWidth / 2, bottom - height, centerX + barWidth / 2, bottom, paint);
    }
}
