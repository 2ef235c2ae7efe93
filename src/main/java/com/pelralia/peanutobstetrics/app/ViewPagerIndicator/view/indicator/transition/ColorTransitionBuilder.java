package com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.transition;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.ScrollIndicatorView;

/**
 * Tab text colours of a ScrollIndicatorView: the selected colour on the current tab, the
 * unselected one on the others, blended while the pager is swiped.
 */
public class ColorTransitionBuilder implements ScrollIndicatorView.OnTransitionListener {

    private int selectColor = Color.BLACK;
    private int unSelectColor = Color.GRAY;

    /**
     * @param selectColorId   colour resource of the current tab
     * @param unSelectColorId colour resource of the other tabs
     */
    public ColorTransitionBuilder setColorId(Context context, int selectColorId, int unSelectColorId) {
        selectColor = context.getResources().getColor(selectColorId);
        unSelectColor = context.getResources().getColor(unSelectColorId);
        return this;
    }

    @Override
    public void onTransition(View tabView, float selectPercent) {
        if (tabView instanceof TextView) {
            ((TextView) tabView).setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    private static int blend(int from, int to, float percent) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * percent);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * percent);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * percent);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * percent);
        return Color.argb(a, r, g, b);
    }
}
